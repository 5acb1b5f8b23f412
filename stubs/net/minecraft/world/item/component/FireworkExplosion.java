// Stand-in for Minecraft 1.21.1's FireworkExplosion: one burst of a firework (shape, colours, trail, twinkle).
package net.minecraft.world.item.component;

import com.mojang.serialization.*;
import it.unimi.dsi.fastutil.ints.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.util.*;

public record FireworkExplosion(Shape shape, IntList colors, IntList fadeColors, boolean hasTrail, boolean hasTwinkle) {
    private static final Codec<IntList> COLORS = Codec.INT.listOf().xmap(IntArrayList::new, l -> l);
    public static final Codec<FireworkExplosion> CODEC = codec(v -> new FireworkExplosion((Shape) v[0], (IntList) v[1], (IntList) v[2], (Boolean) v[3], (Boolean) v[4]),
            new Field<>("shape", Shape.CODEC, FireworkExplosion::shape, null), new Field<>("colors", COLORS, FireworkExplosion::colors, IntList.of()),
            new Field<>("fade_colors", COLORS, FireworkExplosion::fadeColors, IntList.of()),
            new Field<>("has_trail", Codec.BOOL, FireworkExplosion::hasTrail, false), new Field<>("has_twinkle", Codec.BOOL, FireworkExplosion::hasTwinkle, false));

    record Field<A>(String key, Codec<?> codec, Function<A, ?> get, Object fallback) { }

    @SafeVarargs
    static <A> Codec<A> codec(Function<Object[], A> make, Field<A>... fields) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A a) {
                Map<T, T> map = new LinkedHashMap<>();
                for (Field<A> f : fields)
                    if (!f.get.apply(a).equals(f.fallback)) map.put(ops.createString(f.key), ((Codec<Object>) f.codec).encodeStart(ops, f.get.apply(a)).getOrThrow());
                return DataResult.success(ops.createMap(map));
            }

            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T in) {
                return ops.getMapValues(in).flatMap(x -> {
                    Object[] values = new Object[fields.length];
                    for (int i = 0; i < fields.length; i++) {
                        Field<A> f = fields[i];
                        var raw = ops.get(in, f.key);
                        DataResult<?> v = raw.isError() && f.fallback != null ? DataResult.success(f.fallback) : raw.flatMap(r -> f.codec.parse(ops, r).mapError(m -> f.key + ": " + m));
                        if (v.isError()) return (DataResult<A>) v;
                        values[i] = v.getOrThrow();
                    }
                    return DataResult.success(make.apply(values));
                });
            }
        };
    }

    public enum Shape implements StringRepresentable {
        SMALL_BALL, LARGE_BALL, STAR, CREEPER, BURST;

        public static final Codec<Shape> CODEC = StringRepresentable.fromEnum(Shape::values);

        @Override public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
    }
}
