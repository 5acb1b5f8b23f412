// Stand-in for Minecraft 1.21.1's SoundType: the sounds of a kind of block.
package net.minecraft.world.level.block;

/**
 * Holds no sounds here, unlike Minecraft's SoundType.
 */
public class SoundType {
    public static final SoundType METAL = new SoundType();
    public static final SoundType NETHERITE_BLOCK = new SoundType();
}
