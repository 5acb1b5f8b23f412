// Stand-in for Minecraft 1.21.1's ParticleTypes: the registered particle kinds the mod uses.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final ParticleType<DustParticleOptions> DUST = register("dust", new ParticleType<>());
    public static final SimpleParticleType END_ROD = register("end_rod", new SimpleParticleType());
    public static final SimpleParticleType FIREWORK = register("firework", new SimpleParticleType());
    public static final SimpleParticleType TOTEM_OF_UNDYING = register("totem_of_undying", new SimpleParticleType());
    public static final SimpleParticleType REVERSE_PORTAL = register("reverse_portal", new SimpleParticleType());
    public static final SimpleParticleType POOF = register("poof", new SimpleParticleType());

    private ParticleTypes() {}

    private static <T extends ParticleType<?>> T register(String name, T type) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, ResourceLocation.withDefaultNamespace(name), type);
    }
}
