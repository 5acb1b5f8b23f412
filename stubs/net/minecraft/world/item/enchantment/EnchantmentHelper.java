// Stand-in for Minecraft 1.21.1's EnchantmentHelper: rolls enchanting-table enchantments onto an item.
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.*;
import net.minecraft.world.item.*;

public final class EnchantmentHelper {
    public static ItemStack enchantItem(RandomSource random, ItemStack stack, int level, RegistryAccess registries,
                                        Optional<? extends HolderSet<Enchantment>> options) {
        Registry<Enchantment> registry = registries.<Enchantment>registry(Registries.ENCHANTMENT).orElse(Enchantments.REGISTRY);
        List<EnchantmentInstance> picked = selectEnchantment(random, stack, level, options.isPresent() ? options.get().stream() : registry.holders().map(h -> h));
        ItemStack result = stack.is(Items.BOOK)
                ? new ItemStack(Items.ENCHANTED_BOOK.builtInRegistryHolder(), stack.getCount(), stack.getComponentsPatch()) : stack;
        DataComponentType<ItemEnchantments> type = result.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
        ItemEnchantments old = result.getOrDefault(type, ItemEnchantments.EMPTY);
        Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels = new Object2IntLinkedOpenHashMap<>(old.enchantments);
        picked.forEach(e -> levels.merge(e.enchantment(), e.level(), Integer::max));
        result.set(type, new ItemEnchantments(levels, old.showInTooltip));
        return result;
    }

    private static List<EnchantmentInstance> selectEnchantment(RandomSource random, ItemStack stack, int level, Stream<Holder<Enchantment>> pool) {
        int value = stack.getItem().getEnchantmentValue();
        if (value <= 0) return List.of();
        level += 1 + random.nextInt(value / 4 + 1) + random.nextInt(value / 4 + 1);
        float bonus = (random.nextFloat() + random.nextFloat() - 1.0F) * 0.15F;
        level = Mth.clamp(Math.round(level + level * bonus), 1, Integer.MAX_VALUE);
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
        if (available.isEmpty()) return out;
        out.add(pickWeighted(random, available));
        while (random.nextInt(50) <= level) {
            EnchantmentInstance last = out.get(out.size() - 1);
            available.removeIf(e -> !Enchantment.areCompatible(last.enchantment(), e.enchantment()));
            if (available.isEmpty()) break;
            out.add(pickWeighted(random, available));
            level /= 2;
        }
        return out;
    }

    private static EnchantmentInstance pickWeighted(RandomSource random, List<EnchantmentInstance> list) {
        int roll = random.nextInt(Math.max(1, list.stream().mapToInt(e -> e.enchantment().value().weight()).sum()));
        for (EnchantmentInstance e : list) if ((roll -= e.enchantment().value().weight()) < 0) return e;
        return list.get(list.size() - 1);
    }
}
