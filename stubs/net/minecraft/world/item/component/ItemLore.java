// Stand-in for Minecraft 1.21.1's ItemLore: the extra tooltip lines of an item.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;

public record ItemLore(List<Component> lines) {
    public static final int MAX_LINES = 256;
    public static final ItemLore EMPTY = new ItemLore(List.of());
    public static final Codec<ItemLore> CODEC = ComponentSerialization.FLAT_CODEC.listOf()
            .validate(l -> l.size() <= MAX_LINES ? com.mojang.serialization.DataResult.success(l)
                    : com.mojang.serialization.DataResult.error(() -> "Too many lore lines: " + l.size()))
            .xmap(ItemLore::new, ItemLore::lines);

    public ItemLore {
        lines = List.copyOf(lines);
    }
}
