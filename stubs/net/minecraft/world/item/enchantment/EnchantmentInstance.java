// Stand-in for Minecraft 1.21.1's EnchantmentInstance: an enchantment at one level, weighted for random picks.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.*;

public record EnchantmentInstance(Holder<Enchantment> enchantment, int level) { }
