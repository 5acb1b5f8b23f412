// Stand-in for Minecraft 1.21.1's DustParticleOptions: a coloured dust particle of a given size.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) { this.color = new Vector3f(color); this.scale = Math.max(0.01f, Math.min(4.0f, scale)); }
    @Override public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }

    @Override
    public String toString() {
        int rgb = Math.round(color.x * 255) << 16 | Math.round(color.y * 255) << 8 | Math.round(color.z * 255);
        return getType() + String.format("{color=#%06X,scale=%s}", rgb, scale);
    }
}
