// Stand-in for Minecraft 1.21.1's MutableComponent: a Component whose style and siblings can change.
package net.minecraft.network.chat;

import java.util.*;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    private MutableComponent(ComponentContents contents) { this.contents = contents; }
    public static MutableComponent create(ComponentContents contents) { return new MutableComponent(contents); }
    @Override public ComponentContents getContents() { return contents; }
    @Override public List<Component> getSiblings() { return siblings; }
    @Override public Style getStyle() { return style; }

    public MutableComponent setStyle(Style style) { this.style = style; return this; }
    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent append(String text) { return append(Component.literal(text)); }
    public MutableComponent withStyle(UnaryOperator<Style> op) { return setStyle(op.apply(style)); }
    public MutableComponent withStyle(Style s) { return setStyle(s.applyTo(style)); }
    public MutableComponent withStyle(ChatFormatting... formats) { return setStyle(style.applyFormats(formats)); }
    @Override public int hashCode() { return Objects.hash(contents, style, siblings); }
    @Override public String toString() { return contents + (style.isEmpty() ? "" : style.toString()) + (siblings.isEmpty() ? "" : siblings.toString()); }
    @Override public boolean equals(Object o) { return o instanceof MutableComponent m && m.contents.equals(contents) && m.style.equals(style) && m.siblings.equals(siblings); }
}
