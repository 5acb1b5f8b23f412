// Stand-in for Minecraft 1.21.1's DimensionType: the build range and shape of a dimension.
package net.minecraft.world.level.dimension;

public record DimensionType(int minY, int height, int logicalHeight, boolean hasCeiling) {
}
