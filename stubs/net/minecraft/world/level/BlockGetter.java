// Stand-in for Minecraft 1.21.1's BlockGetter: read access to blocks (the methods are on Level here).
package net.minecraft.world.level;

/**
 * Empty here, unlike Minecraft's BlockGetter, which declares getBlockState and getBlockEntity.
 */
public interface BlockGetter {}
