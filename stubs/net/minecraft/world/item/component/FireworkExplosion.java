// Stand-in for Minecraft 1.21.1's FireworkExplosion: one burst of a firework (shape, colours, trail, twinkle).
package net.minecraft.world.item.component;

import com.mojang.serialization.*;
import it.unimi.dsi.fastutil.ints.*;
import java.util.*;
import net.minecraft.util.StringRepresentable;

public record FireworkExplosion(Shape shape, IntList colors, IntList fadeColors, boolean hasTrail, boolean hasTwinkle) {
    private static final Codec<IntList> COLORS = Codec.INT.listOf().xmap(IntArrayList::new, l -> l);
    public static final Codec<FireworkExplosion> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, FireworkExplosion e) {
            Map<T, T> m = new LinkedHashMap<>();
            put(ops, m, "shape", Shape.CODEC, e.shape);
            if (!e.colors.isEmpty()) put(ops, m, "colors", COLORS, e.colors);
            if (!e.fadeColors.isEmpty()) put(ops, m, "fade_colors", COLORS, e.fadeColors);
            if (e.hasTrail) put(ops, m, "has_trail", Codec.BOOL, true);
            if (e.hasTwinkle) put(ops, m, "has_twinkle", Codec.BOOL, true);
            return DataResult.success(ops.createMap(m));
        }

        @Override
        public <T> DataResult<FireworkExplosion> parse(DynamicOps<T> ops, T in) {
            return ops.getMapValues(in).flatMap(x -> field(ops, in, "shape", Shape.CODEC, null))
                    .flatMap(shape -> field(ops, in, "colors", COLORS, IntList.of())
                    .flatMap(colors -> field(ops, in, "fade_colors", COLORS, IntList.of())
                    .flatMap(fade -> field(ops, in, "has_trail", Codec.BOOL, false)
                    .flatMap(trail -> field(ops, in, "has_twinkle", Codec.BOOL, false)
                    .map(twinkle -> new FireworkExplosion(shape, colors, fade, trail, twinkle))))));
        }
    };

    public FireworkExplosion {
        colors = IntList.of(colors.toIntArray());
        fadeColors = IntList.of(fadeColors.toIntArray());
    }

    static <T, V> void put(DynamicOps<T> ops, Map<T, T> map, String key, Codec<V> codec, V value) {
        map.put(ops.createString(key), codec.encodeStart(ops, value).getOrThrow());
    }

    static <T, V> DataResult<V> field(DynamicOps<T> ops, T input, String key, Codec<V> codec, V fallback) {
        DataResult<T> value = ops.get(input, key);
        return value.isError() && fallback != null ? DataResult.success(fallback) : value.flatMap(v -> codec.parse(ops, v).mapError(msg -> key + ": " + msg));
    }

    public enum Shape implements StringRepresentable {
        SMALL_BALL, LARGE_BALL, STAR, CREEPER, BURST;

        public static final Codec<Shape> CODEC = StringRepresentable.fromEnum(Shape::values);

        @Override public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
    }
}
