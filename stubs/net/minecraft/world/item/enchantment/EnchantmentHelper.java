// Stand-in for Minecraft 1.21.1's EnchantmentHelper: reads item enchantments and rolls enchanting-table ones.
package net.minecraft.world.item.enchantment;

import java.util.*;
import java.util.function.Consumer;
import java.util.stream.Stream;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EnchantmentHelper {
    private EnchantmentHelper() { }

    public static DataComponentType<ItemEnchantments> getComponentType(ItemStack stack) {
        return stack.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
    }

    public static ItemEnchantments updateEnchantments(ItemStack stack, Consumer<ItemEnchantments.Mutable> op) {
        DataComponentType<ItemEnchantments> type = getComponentType(stack);
        ItemEnchantments.Mutable m = new ItemEnchantments.Mutable(stack.getOrDefault(type, ItemEnchantments.EMPTY));
        op.accept(m);
        ItemEnchantments result = m.toImmutable();
        stack.set(type, result);
        return result;
    }

    public static ItemStack enchantItem(RandomSource random, ItemStack stack, int level, RegistryAccess registries,
                                        Optional<? extends HolderSet<Enchantment>> options) {
        Registry<Enchantment> registry = registries == null ? Enchantments.REGISTRY
                : registries.<Enchantment>registry(Registries.ENCHANTMENT).orElse(Enchantments.REGISTRY);
        return enchantItem(random, stack, level, options.isPresent() ? options.get().stream() : registry.holders().map(h -> h));
    }

    public static ItemStack enchantItem(RandomSource random, ItemStack stack, int level, Stream<Holder<Enchantment>> pool) {
        List<EnchantmentInstance> picked = selectEnchantment(random, stack, level, pool);
        ItemStack result = stack.is(Items.BOOK)
                ? new ItemStack(Items.ENCHANTED_BOOK.builtInRegistryHolder(), stack.getCount(), stack.getComponentsPatch()) : stack;
        updateEnchantments(result, m -> picked.forEach(e -> m.upgrade(e.enchantment(), e.level())));
        return result;
    }

    public static List<EnchantmentInstance> selectEnchantment(RandomSource random, ItemStack stack, int level, Stream<Holder<Enchantment>> pool) {
        List<EnchantmentInstance> out = new ArrayList<>();
        int value = stack.getItem().getEnchantmentValue();
        if (value <= 0) return out;
        level += 1 + random.nextInt(value / 4 + 1) + random.nextInt(value / 4 + 1);
        float bonus = (random.nextFloat() + random.nextFloat() - 1.0F) * 0.15F;
        level = Mth.clamp(Math.round(level + level * bonus), 1, Integer.MAX_VALUE);
        List<EnchantmentInstance> available = getAvailableEnchantmentResults(level, stack, pool);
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

    public static List<EnchantmentInstance> getAvailableEnchantmentResults(int level, ItemStack stack, Stream<Holder<Enchantment>> pool) {
        List<EnchantmentInstance> out = new ArrayList<>();
        boolean book = stack.is(Items.BOOK);
        pool.filter(h -> book || h.value().canEnchant(stack)).forEach(h -> {
            for (int l = h.value().getMaxLevel(); l >= h.value().getMinLevel(); l--) {
                if (level >= h.value().getMinCost(l) && level <= h.value().getMaxCost(l)) {
                    out.add(new EnchantmentInstance(h, l));
                    break;
                }
            }
        });
        return out;
    }

    private static EnchantmentInstance pickWeighted(RandomSource random, List<EnchantmentInstance> list) {
        int roll = random.nextInt(Math.max(1, list.stream().mapToInt(EnchantmentInstance::weight).sum()));
        for (EnchantmentInstance e : list) if ((roll -= e.weight()) < 0) return e;
        return list.get(list.size() - 1);
    }
}
