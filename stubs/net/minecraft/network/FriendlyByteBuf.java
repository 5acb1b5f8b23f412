// Stand-in for Minecraft 1.21.1's FriendlyByteBuf: a ByteBuf over another buffer, with var-ints, strings and NBT.
package net.minecraft.network;

import io.netty.buffer.*;
import java.nio.ByteOrder;
import net.minecraft.nbt.*;
import net.minecraft.network.codec.ByteBufCodecs;

public class FriendlyByteBuf extends SwappedByteBuf {
    public FriendlyByteBuf(ByteBuf source) { super(source.order(ByteOrder.LITTLE_ENDIAN)); }
    public int readVarInt() { return ByteBufCodecs.VAR_INT.decode(this); }
    public String readUtf(int maxLength) { return ByteBufCodecs.stringUtf8(maxLength).decode(this); }
    public CompoundTag readNbt() { return ByteBufCodecs.COMPOUND_TAG.decode(this); }
    public FriendlyByteBuf writeVarInt(int value) { ByteBufCodecs.VAR_INT.encode(this, value); return this; }
    public FriendlyByteBuf writeUtf(String value, int maxLength) { ByteBufCodecs.stringUtf8(maxLength).encode(this, value); return this; }
    public FriendlyByteBuf writeNbt(Tag tag) { ByteBufCodecs.COMPOUND_TAG.encode(this, (CompoundTag) tag); return this; }
}
