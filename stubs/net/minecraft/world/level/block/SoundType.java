// Stand-in for Minecraft 1.21.1's SoundType: the sounds and their volume/pitch for a kind of block.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public class SoundType {
    public static final SoundType EMPTY = new SoundType(1.0f, 1.0f, SoundEvents.EMPTY, SoundEvents.EMPTY);
    public static final SoundType STONE = new SoundType(1.0f, 1.0f, SoundEvents.STONE_BREAK, SoundEvents.STONE_PLACE);
    public static final SoundType GRASS = new SoundType(1.0f, 1.0f, SoundEvents.GRASS_BREAK, SoundEvents.GRASS_PLACE);
    public static final SoundType METAL = new SoundType(1.0f, 1.5f, SoundEvents.METAL_BREAK, SoundEvents.METAL_PLACE);
    public static final SoundType NETHERITE_BLOCK = new SoundType(1.0f, 1.0f, SoundEvents.NETHERITE_BLOCK_BREAK, SoundEvents.NETHERITE_BLOCK_PLACE);

    private final float volume, pitch;
    private final SoundEvent breakSound, placeSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent placeSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.placeSound = placeSound;
    }

    public float getVolume() { return volume; }
    public float getPitch() { return pitch; }
    public SoundEvent getBreakSound() { return breakSound; }
    public SoundEvent getPlaceSound() { return placeSound; }
}
