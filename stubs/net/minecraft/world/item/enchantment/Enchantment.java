// Stand-in for Minecraft 1.21.1's Enchantment: one enchantment's data (name, weight, levels, costs, items, exclusive groups).
package net.minecraft.world.item.enchantment;

import java.util.*;
import net.minecraft.*;
import net.minecraft.core.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.item.*;

public record Enchantment(Component description, String supportedItems, int weight, int maxLevel, int minCostBase, int minCostPerLevel,
                          int maxCostSpread, Set<String> exclusiveGroups) {
    private static final String[] ROMAN = "I II III IV V VI VII VIII IX X".split(" ");

    public int getMinCost(int level) { return minCostBase + minCostPerLevel * (level - 1); }

    /**
     * Matches items by their registry path, while Minecraft checks the enchantment's
     * supported-item set.
     */
    public boolean canEnchant(ItemStack stack) {
        String p = stack.getItem().toString();
        p = p.substring(p.indexOf(':') + 1);
        return switch (supportedItems) {
            case "armor" -> p.matches(".*_(helmet|chestplate|leggings|boots)");
            case "mining" -> p.matches(".*_(pickaxe|axe|shovel|hoe)");
            case "durability" -> stack.isDamageableItem();
            default -> p.equals(supportedItems) || p.endsWith("_" + supportedItems);
        };
    }

    public static boolean areCompatible(Holder<Enchantment> a, Holder<Enchantment> b) {
        return a.value() != b.value() && Collections.disjoint(a.value().exclusiveGroups, b.value().exclusiveGroups);
    }

    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        MutableComponent name = enchantment.value().description.copy();
        if (level != 1 || enchantment.value().maxLevel != 1)
            name.append(" ").append(Component.translatableWithFallback("enchantment.level." + level,
                    level >= 1 && level <= ROMAN.length ? ROMAN[level - 1] : String.valueOf(level)));
        // The name is always grey here, while Minecraft shows curses in red.
        return name.withStyle(ChatFormatting.GRAY);
    }
}
