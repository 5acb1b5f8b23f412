// Stand-in for Minecraft 1.21.1's SimpleSoundInstance: a plain sound with volume and pitch, e.g. a UI sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(ResourceLocation getLocation, float getVolume, float getPitch) {
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) { return new SimpleSoundInstance(sound.getLocation(), volume, pitch); }
}
