// Stand-in for Minecraft 1.21.1's Component: styled chat text with siblings.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.List;

public interface Component extends Message, FormattedText {
    Style getStyle();
    ComponentContents getContents();
    List<Component> getSiblings();
    @Override default String getString() { return getContents().resolve() + String.join("", getSiblings().stream().map(Component::getString).toList()); }

    default MutableComponent copy() {
        MutableComponent c = MutableComponent.create(getContents()).setStyle(getStyle());
        c.getSiblings().addAll(getSiblings());
        return c;
    }

    static MutableComponent empty() { return literal(""); }
    static MutableComponent literal(String text) { return MutableComponent.create(new PlainTextContents(text)); }
    static MutableComponent translatable(String key, Object... args) { return translatableWithFallback(key, null, args); }
    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) { return MutableComponent.create(new TranslatableContents(key, fallback, args)); }
}
