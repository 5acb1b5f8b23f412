// Stand-in for Minecraft 1.21.1's RegistryFriendlyByteBuf: a ByteBuf over another buffer, with var-ints, strings, NBT and the registries.
package net.minecraft.network;

import io.netty.buffer.*;
import java.nio.ByteOrder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.*;
import net.minecraft.network.codec.ByteBufCodecs;

public class RegistryFriendlyByteBuf extends SwappedByteBuf {
    private final RegistryAccess registryAccess;

    public RegistryFriendlyByteBuf(ByteBuf source, RegistryAccess registryAccess) { super(source.order(ByteOrder.LITTLE_ENDIAN)); this.registryAccess = registryAccess; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public int readVarInt() { return ByteBufCodecs.VAR_INT.decode(this); }
    public String readUtf(int maxLength) { return ByteBufCodecs.stringUtf8(maxLength).decode(this); }
    public CompoundTag readNbt() { return ByteBufCodecs.COMPOUND_TAG.decode(this); }
    public RegistryFriendlyByteBuf writeVarInt(int value) { ByteBufCodecs.VAR_INT.encode(this, value); return this; }
    public RegistryFriendlyByteBuf writeUtf(String value, int maxLength) { ByteBufCodecs.stringUtf8(maxLength).encode(this, value); return this; }
    /**
     * Any tag but a CompoundTag throws ClassCastException here, while Minecraft's writeNbt writes
     * any tag.
     */
    public RegistryFriendlyByteBuf writeNbt(Tag tag) { ByteBufCodecs.COMPOUND_TAG.encode(this, (CompoundTag) tag); return this; }
}
