// Stand-in for Minecraft 1.21.1's DataComponentType: the key of one item component, with its codec (no network here to sync it over).
package net.minecraft.core.component;

import com.mojang.serialization.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;

public class DataComponentType<T> {
    private final Codec<T> codec;

    protected DataComponentType(Codec<T> codec) { this.codec = codec; }

    public static <T> Builder<T> builder() { return new Builder<>(); }
    public Codec<T> codec() { return codec; }
    public boolean isTransient() { return codec == null; }
    @Override public String toString() { return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this)); }

    public static class Builder<T> {
        private Codec<T> codec;

        public Builder<T> persistent(Codec<T> codec) { this.codec = codec; return this; }
        public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) { return this; }
        /**
         * The game's build throws when no codec of either kind was set; here a missing codec just
         * yields a transient type.
         */
        public DataComponentType<T> build() { return new DataComponentType<>(codec); }
    }
}
