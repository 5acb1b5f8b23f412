// Stand-in for Minecraft 1.21.1's ItemEnchantments: the enchantments of an item and their levels.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.*;
import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntLinkedOpenHashMap<>(), true);
    private static final Codec<Holder<Enchantment>> ENCHANTMENT = Codec.STRING.comapFlatMap(s -> {
        ResourceLocation id = ResourceLocation.tryParse(s);
        Optional<? extends Holder<Enchantment>> h = id == null ? Optional.empty() : Enchantments.REGISTRY.getHolder(id);
        return h.<DataResult<Holder<Enchantment>>>map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown enchantment: " + s));
    }, ItemEnchantments::id);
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
            if (levels.isError()) return LEVELS.parse(ops, input).map(l -> of(l, true));
            boolean show = ops.get(input, "show_in_tooltip").flatMap(ops::getBooleanValue).result().orElse(true);
            return levels.flatMap(l -> LEVELS.parse(ops, l)).map(l -> of(l, show));
        }
    };
    private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> enchantments;
    private final boolean showInTooltip;

    private ItemEnchantments(Object2IntLinkedOpenHashMap<Holder<Enchantment>> enchantments, boolean showInTooltip) {
        this.enchantments = enchantments;
        this.showInTooltip = showInTooltip;
    }

    private static ItemEnchantments of(Map<Holder<Enchantment>, Integer> levels, boolean show) {
        Mutable m = new Mutable(EMPTY);
        levels.forEach(m::set);
        return new ItemEnchantments(m.enchantments, show);
    }

    private static String id(Holder<Enchantment> h) {
        ResourceLocation id = Enchantments.REGISTRY.getKey(h.value());
        return id == null ? h.getRegisteredName() : id.toString();
    }

    private static Holder<Enchantment> normalize(Holder<Enchantment> h) {
        return h instanceof Holder.Reference<Enchantment> ? h : Enchantments.REGISTRY.wrapAsHolder(h.value());
    }

    public int getLevel(Holder<Enchantment> enchantment) { return enchantments.getInt(normalize(enchantment)); }
    public Set<Holder<Enchantment>> keySet() { return Collections.unmodifiableSet(enchantments.keySet()); }
    public int size() { return enchantments.size(); }
    public boolean isEmpty() { return enchantments.isEmpty(); }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof ItemEnchantments e && e.showInTooltip == showInTooltip && e.enchantments.equals(enchantments);
    }

    @Override
    public int hashCode() {
        int h = showInTooltip ? 1 : 0;
        for (Object2IntMap.Entry<Holder<Enchantment>> e : enchantments.object2IntEntrySet()) h += id(e.getKey()).hashCode() ^ e.getIntValue();
        return h;
    }

    @Override
    public String toString() { return "ItemEnchantments" + enchantments; }

    public static class Mutable {
        private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> enchantments;
        private boolean showInTooltip;

        public Mutable(ItemEnchantments from) {
            this.enchantments = new Object2IntLinkedOpenHashMap<>(from.enchantments);
            this.showInTooltip = from.showInTooltip;
        }

        public void set(Holder<Enchantment> enchantment, int level) {
            if (level <= 0) enchantments.removeInt(normalize(enchantment));
            else enchantments.put(normalize(enchantment), Math.min(level, 255));
        }

        public void upgrade(Holder<Enchantment> enchantment, int level) {
            if (level > 0) enchantments.merge(normalize(enchantment), Math.min(level, 255), Integer::max);
        }

        public ItemEnchantments toImmutable() { return new ItemEnchantments(new Object2IntLinkedOpenHashMap<>(enchantments), showInTooltip); }
    }
}
