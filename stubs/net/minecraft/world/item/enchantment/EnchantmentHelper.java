// Stand-in for Minecraft 1.21.1's EnchantmentHelper: rolls enchanting-table enchantments onto an item.
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.*;
import java.util.*;
import java.util.stream.*;
import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.util.*;
import net.minecraft.world.item.*;

public final class EnchantmentHelper {
    /**
     * Ignores the registries argument. With no options given, it rolls from every entry in this
     * stub's Enchantments registry, while Minecraft draws from the enchantment registry of the
     * registries it is given.
     */
    public static ItemStack enchantItem(RandomSource random, ItemStack stack, int level, RegistryAccess registries, Optional<? extends HolderSet<Enchantment>> options) {
        var picked = selectEnchantment(random, stack, level, options.isPresent() ? options.get().stream() : Enchantments.REGISTRY.holders().map(h -> h));
        ItemStack result = stack.is(Items.BOOK) ? new ItemStack(Items.ENCHANTED_BOOK.builtInRegistryHolder(), stack.getCount(), stack.getComponentsPatch()) : stack;
        var type = result.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
        var old = result.getOrDefault(type, ItemEnchantments.EMPTY);
        var levels = new Object2IntLinkedOpenHashMap<>(old.enchantments());
        picked.forEach(e -> levels.merge(e.enchantment(), e.level(), Integer::max));
        result.set(type, new ItemEnchantments(levels, old.showInTooltip()));
        return result;
    }

    private static List<EnchantmentInstance> selectEnchantment(RandomSource random, ItemStack stack, int level, Stream<Holder<Enchantment>> pool) {
        int value = stack.getItem().getEnchantmentValue();
        if (value <= 0) return List.of();
        level += 1 + random.nextInt(value / 4 + 1) + random.nextInt(value / 4 + 1);
        float bonus = (random.nextFloat() + random.nextFloat() - 1.0F) * 0.15F;
        level = Math.max(1, Math.round(level + level * bonus));
        List<EnchantmentInstance> available = new ArrayList<>();
        int power = level;
        pool.filter(h -> stack.is(Items.BOOK) || h.value().canEnchant(stack)).forEach(h -> {
            for (int l = h.value().maxLevel(); l >= 1; l--)
                if (power >= h.value().getMinCost(l) && power <= h.value().getMinCost(l) + h.value().maxCostSpread()) {
                    available.add(new EnchantmentInstance(h, l));
                    break;
                }
        });
        List<EnchantmentInstance> out = new ArrayList<>();
        for (; !available.isEmpty(); level /= 2) {
            var last = pickWeighted(random, available);
            out.add(last);
            if (random.nextInt(50) > level) break;
            available.removeIf(e -> !Enchantment.areCompatible(last.enchantment(), e.enchantment()));
        }
        return out;
    }

    private static EnchantmentInstance pickWeighted(RandomSource random, List<EnchantmentInstance> list) {
        int roll = random.nextInt(list.stream().mapToInt(e -> e.enchantment().value().weight()).sum());
        for (EnchantmentInstance e : list) if ((roll -= e.enchantment().value().weight()) < 0) return e;
        return list.get(list.size() - 1);
    }
}
