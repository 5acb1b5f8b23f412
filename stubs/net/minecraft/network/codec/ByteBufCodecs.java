// Stand-in for Minecraft 1.21.1's ByteBufCodecs: stream codecs for the basic types (NBT travels as SNBT text; string lengths are not limited).
package net.minecraft.network.codec;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import net.minecraft.nbt.*;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((b, v) -> {
        for (; (v & ~0x7F) != 0; v >>>= 7) b.writeByte(v & 0x7F | 0x80);
        b.writeByte(v);
    }, b -> {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte next = b.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) return value;
        }
    });
    /**
     * NBT travels as SNBT text, with null as an empty string; Minecraft writes binary NBT and
     * rejects null.
     */
    StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = stringUtf8(Integer.MAX_VALUE).map(s -> {
        try {
            return s.isEmpty() ? null : TagParser.parseTag(s);
        } catch (CommandSyntaxException e) {
            throw new IllegalArgumentException("Bad NBT in buffer: " + e.getMessage(), e);
        }
    }, t -> t == null ? "" : t.toString());

    /**
     * maxLength is ignored; Minecraft rejects longer strings.
     */
    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((b, s) -> {
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            VAR_INT.encode(b, bytes.length);
            b.writeBytes(bytes);
        }, b -> b.readCharSequence(VAR_INT.decode(b), StandardCharsets.UTF_8).toString());
    }
}
