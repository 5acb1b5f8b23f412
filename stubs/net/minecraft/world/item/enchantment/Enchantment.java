// Stand-in for Minecraft 1.21.1's Enchantment: one enchantment's data (name, weight, levels, costs, items, exclusive groups).
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.Set;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

public final class Enchantment {
    private static final String[] ROMAN = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
    private final Component description;
    private final String supportedItems;
    private final int weight, maxLevel, minCostBase, minCostPerLevel, maxCostSpread;
    private final Set<String> exclusiveGroups;

    public Enchantment(Component description, String supportedItems, int weight, int maxLevel, int minCostBase,
                       int minCostPerLevel, int maxCostSpread, Set<String> exclusiveGroups) {
        this.description = description;
        this.supportedItems = supportedItems;
        this.weight = weight;
        this.maxLevel = maxLevel;
        this.minCostBase = minCostBase;
        this.minCostPerLevel = minCostPerLevel;
        this.maxCostSpread = maxCostSpread;
        this.exclusiveGroups = Set.copyOf(exclusiveGroups);
    }

    public Component description() { return description; }
    public int getWeight() { return weight; }
    public int getMinLevel() { return 1; }
    public int getMaxLevel() { return maxLevel; }
    public int getMinCost(int level) { return minCostBase + minCostPerLevel * (level - 1); }
    public int getMaxCost(int level) { return getMinCost(level) + maxCostSpread; }

    public boolean canEnchant(ItemStack stack) {
        String p = stack.getItem().toString();
        p = p.substring(p.indexOf(':') + 1);
        return switch (supportedItems) {
            case "armor" -> p.endsWith("_helmet") || p.endsWith("_chestplate") || p.endsWith("_leggings") || p.endsWith("_boots");
            case "head" -> p.endsWith("_helmet");
            case "chest" -> p.endsWith("_chestplate");
            case "feet" -> p.endsWith("_boots");
            case "sword" -> p.endsWith("_sword");
            case "mining" -> p.endsWith("_pickaxe") || p.endsWith("_axe") || p.endsWith("_shovel") || p.endsWith("_hoe");
            case "durability" -> stack.isDamageableItem();
            default -> p.equals(supportedItems);
        };
    }

    public static boolean areCompatible(Holder<Enchantment> a, Holder<Enchantment> b) {
        return a.value() != b.value() && Collections.disjoint(a.value().exclusiveGroups, b.value().exclusiveGroups);
    }

    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        MutableComponent name = enchantment.value().description.copy();
        if (level != 1 || enchantment.value().getMaxLevel() != 1)
            name.append(" ").append(Component.translatableWithFallback("enchantment.level." + level,
                    level >= 1 && level <= ROMAN.length ? ROMAN[level - 1] : String.valueOf(level)));
        return name.withStyle(ChatFormatting.GRAY);
    }

    @Override
    public String toString() { return "Enchantment " + description.getString(); }
}
