// Stand-in for Minecraft 1.21.1's MapColor: the colour of a block on maps.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor GOLD = new MapColor();
}
