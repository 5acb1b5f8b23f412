// Stand-in for Minecraft 1.21.1's ItemLore: the extra tooltip lines of an item (at most 256).
package net.minecraft.world.item.component;

import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.network.chat.*;

/**
 * Keeps no styled copy of the lines, unlike Minecraft's ItemLore; ItemStack applies the purple
 * italic style when it builds the tooltip.
 */
public record ItemLore(List<Component> lines) {
    public static final ItemLore EMPTY = new ItemLore(List.of());
    public static final Codec<ItemLore> CODEC = ComponentSerialization.FLAT_CODEC.listOf()
            .validate(l -> l.size() <= 256 ? DataResult.success(l) : DataResult.error(() -> "Too many lore lines: " + l.size())).xmap(ItemLore::new, ItemLore::lines);

    public ItemLore { lines = List.copyOf(lines); }
}
