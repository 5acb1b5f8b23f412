// Stand-in for Minecraft 1.21.1's FireworkRocketEntity: a launched rocket carrying its firework item (no flight).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class FireworkRocketEntity extends Entity {
    private final ItemStack item;

    /**
     * The game's constructor also sets a lifetime and launch motion.
     */
    public FireworkRocketEntity(Level level, double x, double y, double z, ItemStack stack) { super(level); setPos(x, y, z); item = stack.copy(); }
    public ItemStack getItem() { return item; }
}
