// Stand-in for Minecraft 1.21.1's SimpleSoundInstance: a plain sound with volume and pitch, e.g. a UI sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public record SimpleSoundInstance(ResourceLocation getLocation, SoundSource getSource, float getVolume, float getPitch)
        implements SoundInstance {
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound.getLocation(), SoundSource.MASTER, volume, pitch);
    }
}
