// Stand-in for Minecraft 1.21.1's ItemEnchantments: the enchantments of an item and their levels.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.*;
import it.unimi.dsi.fastutil.objects.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;

/**
 * No level check on construction here, unlike Minecraft's ItemEnchantments, which throws
 * IllegalArgumentException for a level below 0 or above 255.
 */
public record ItemEnchantments(Object2IntLinkedOpenHashMap<Holder<Enchantment>> enchantments, boolean showInTooltip) {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntLinkedOpenHashMap<>(), true);
    private static final Codec<Map<Holder<Enchantment>, Integer>> LEVELS = Codec.unboundedMap(Codec.STRING.comapFlatMap(s -> Enchantments.REGISTRY.getHolder(ResourceLocation.tryParse(s)).<DataResult<Holder<Enchantment>>>map(DataResult::success)
            .orElseGet(() -> DataResult.error(() -> "Unknown enchantment: " + s)), Holder::getRegisteredName), Codec.intRange(1, 255));
    public static final Codec<ItemEnchantments> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemEnchantments e) {
            return LEVELS.encodeStart(ops, e.enchantments).map(levels -> {
                Map<T, T> map = new LinkedHashMap<>(Map.of(ops.createString("levels"), levels));
                if (!e.showInTooltip) map.put(ops.createString("show_in_tooltip"), ops.createBoolean(false));
                return ops.createMap(map);
            });
        }

        @Override
        public <T> DataResult<ItemEnchantments> parse(DynamicOps<T> ops, T input) {
            var levels = ops.get(input, "levels");
            boolean show = levels.isError() || ops.get(input, "show_in_tooltip").flatMap(ops::getBooleanValue).result().orElse(true);
            return LEVELS.parse(ops, levels.result().orElse(input)).map(l -> new ItemEnchantments(new Object2IntLinkedOpenHashMap<>(l), show));
        }
    };

    public int getLevel(Holder<Enchantment> enchantment) { return enchantments.getInt(enchantment); }
    /**
     * This returns the live key set of the map, so callers can change it; Minecraft's returns an
     * unmodifiable view.
     */
    public Set<Holder<Enchantment>> keySet() { return enchantments.keySet(); }
    public boolean isEmpty() { return enchantments.isEmpty(); }
}
