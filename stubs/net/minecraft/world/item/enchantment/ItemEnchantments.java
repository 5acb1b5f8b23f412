// Stand-in for Minecraft 1.21.1's ItemEnchantments: the enchantments of an item and their levels.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.*;
import it.unimi.dsi.fastutil.objects.*;
import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntLinkedOpenHashMap<>(), true);
    private static final Codec<Holder<Enchantment>> ENCHANTMENT = Codec.STRING.comapFlatMap(s -> Optional.ofNullable(ResourceLocation.tryParse(s))
            .flatMap(Enchantments.REGISTRY::getHolder).<DataResult<Holder<Enchantment>>>map(DataResult::success)
            .orElseGet(() -> DataResult.error(() -> "Unknown enchantment: " + s)), Holder::getRegisteredName);
    private static final Codec<Map<Holder<Enchantment>, Integer>> LEVELS = Codec.unboundedMap(ENCHANTMENT, Codec.intRange(1, 255));
    public static final Codec<ItemEnchantments> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemEnchantments e) {
            return LEVELS.encodeStart(ops, e.enchantments).map(levels -> {
                Map<T, T> map = new LinkedHashMap<>();
                map.put(ops.createString("levels"), levels);
                if (!e.showInTooltip) map.put(ops.createString("show_in_tooltip"), ops.createBoolean(false));
                return ops.createMap(map);
            });
        }

        @Override
        public <T> DataResult<ItemEnchantments> parse(DynamicOps<T> ops, T input) {
            DataResult<T> levels = ops.get(input, "levels");
            boolean show = levels.isError() || ops.get(input, "show_in_tooltip").flatMap(ops::getBooleanValue).result().orElse(true);
            return (levels.isError() ? LEVELS.parse(ops, input) : levels.flatMap(l -> LEVELS.parse(ops, l)))
                    .map(l -> new ItemEnchantments(new Object2IntLinkedOpenHashMap<>(l), show));
        }
    };
    final Object2IntLinkedOpenHashMap<Holder<Enchantment>> enchantments;
    final boolean showInTooltip;

    ItemEnchantments(Object2IntLinkedOpenHashMap<Holder<Enchantment>> enchantments, boolean showInTooltip) {
        this.enchantments = enchantments;
        this.showInTooltip = showInTooltip;
    }

    public int getLevel(Holder<Enchantment> enchantment) { return enchantments.getInt(enchantment); }
    public Set<Holder<Enchantment>> keySet() { return Collections.unmodifiableSet(enchantments.keySet()); }
    public boolean isEmpty() { return enchantments.isEmpty(); }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof ItemEnchantments e && e.showInTooltip == showInTooltip && e.enchantments.equals(enchantments);
    }

    @Override public int hashCode() { return enchantments.hashCode() + (showInTooltip ? 1 : 0); }
}
