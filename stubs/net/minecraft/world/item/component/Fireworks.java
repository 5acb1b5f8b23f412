// Stand-in for Minecraft 1.21.1's Fireworks component: a rocket's flight duration and explosions.
package net.minecraft.world.item.component;

import com.mojang.serialization.*;
import java.util.*;

public record Fireworks(int flightDuration, List<FireworkExplosion> explosions) {
    /**
     * Minecraft stores flight_duration as an unsigned byte; this stub encodes it as an int checked
     * to 0..255.
     */
    public static final Codec<Fireworks> CODEC = FireworkExplosion.codec(v -> new Fireworks((Integer) v[0], (List<FireworkExplosion>) v[1]),
            new FireworkExplosion.Field<>("flight_duration", Codec.intRange(0, 255), Fireworks::flightDuration, 0),
            new FireworkExplosion.Field<>("explosions", FireworkExplosion.CODEC.listOf()
                    .validate(l -> l.size() <= 256 ? DataResult.success(l) : DataResult.error(() -> "Too many explosions: " + l.size())), Fireworks::explosions, List.of()));
}
