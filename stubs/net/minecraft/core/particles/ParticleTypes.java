// Stand-in for Minecraft 1.21.1's ParticleTypes: the registered particle kinds the mod uses.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final ParticleType<DustParticleOptions> DUST = register("dust", new ParticleType<>());
    public static final SimpleParticleType END_ROD = simple("end_rod");
    public static final SimpleParticleType FIREWORK = simple("firework");
    public static final SimpleParticleType TOTEM_OF_UNDYING = simple("totem_of_undying");
    public static final SimpleParticleType REVERSE_PORTAL = simple("reverse_portal");
    public static final SimpleParticleType POOF = simple("poof");

    /**
     * Minecraft registers each simple type with an override-limiter flag and its codecs; this stub
     * takes neither.
     */
    private static SimpleParticleType simple(String name) { return register(name, new SimpleParticleType()); }

    private static <T extends ParticleType<?>> T register(String name, T type) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, ResourceLocation.withDefaultNamespace(name), type);
    }
}
