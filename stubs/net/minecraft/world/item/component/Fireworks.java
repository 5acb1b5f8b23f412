// Stand-in for Minecraft 1.21.1's Fireworks component: a rocket's flight duration and explosions.
package net.minecraft.world.item.component;

import com.mojang.serialization.*;
import java.util.*;

public record Fireworks(int flightDuration, List<FireworkExplosion> explosions) {
    private static final Codec<Integer> FLIGHT = Codec.intRange(0, 255);
    private static final Codec<List<FireworkExplosion>> EXPLOSIONS = FireworkExplosion.CODEC.listOf()
            .validate(l -> l.size() <= 256 ? DataResult.success(l) : DataResult.error(() -> "Too many explosions: " + l.size()));
    public static final Codec<Fireworks> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Fireworks f) {
            Map<T, T> m = new LinkedHashMap<>();
            if (f.flightDuration != 0) FireworkExplosion.put(ops, m, "flight_duration", FLIGHT, f.flightDuration);
            if (!f.explosions.isEmpty()) FireworkExplosion.put(ops, m, "explosions", EXPLOSIONS, f.explosions);
            return DataResult.success(ops.createMap(m));
        }

        @Override
        public <T> DataResult<Fireworks> parse(DynamicOps<T> ops, T in) {
            return ops.getMapValues(in).flatMap(x -> FireworkExplosion.field(ops, in, "flight_duration", FLIGHT, 0))
                    .flatMap(flight -> FireworkExplosion.field(ops, in, "explosions", EXPLOSIONS, List.of())
                    .map(list -> new Fireworks(flight, list)));
        }
    };

    public Fireworks { explosions = List.copyOf(explosions); }
}
