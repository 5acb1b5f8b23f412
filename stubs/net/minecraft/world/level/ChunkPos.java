// Stand-in for Minecraft 1.21.1's ChunkPos: the position of a 16x16 column of blocks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/**
 * Unlike Minecraft's ChunkPos, this class has no equals or hashCode, so two positions with the
 * same coordinates are unequal objects.
 */
public class ChunkPos {
    public final int x, z;

    public ChunkPos(int x, int z) { this.x = x; this.z = z; }
    public ChunkPos(BlockPos pos) { this(pos.getX() >> 4, pos.getZ() >> 4); }
    public static long asLong(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }
    public static long asLong(BlockPos pos) { return asLong(pos.getX() >> 4, pos.getZ() >> 4); }
    public static int getX(long packed) { return (int) packed; }
    public static int getZ(long packed) { return (int) (packed >>> 32); }
}
