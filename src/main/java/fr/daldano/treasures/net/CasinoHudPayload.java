/*
 * Carries one casino HUD result from server to client as a custom payload: a tier number, title
 * and subtitle text, an optional prize stack with a rarity value, an extra number, a reveal delay
 * in ticks and a sound flag. CODEC routes through write and read. These two methods must handle
 * the fields in the same order, because the stream holds only the values in sequence.
 */
package fr.daldano.treasures.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Server→client payload for the casino HUD: result and reveal timing. */
public record CasinoHudPayload(int tier, Component title, Component subtitle, ItemStack prize,
                               int prizeRarity, int extra, int revealTicks, boolean sounds)
        implements CustomPacketPayload {

    /**
     * Namespaced id "fctreasures:casino_hud" that identifies this payload type when it is
     * registered and sent.
     */
    public static final Type<CasinoHudPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("fctreasures", "casino_hud"));

    public static final StreamCodec<RegistryFriendlyByteBuf, CasinoHudPayload> CODEC = StreamCodec.of(
            (buf, p) -> write(buf, p),
            buf -> read(buf)
    );

    private static void write(RegistryFriendlyByteBuf b, CasinoHudPayload p) {
        // Ints other than prizeRarity go out as varints, so small values take fewer bytes.
        b.writeVarInt(p.tier);
        ComponentSerialization.STREAM_CODEC.encode(b, p.title);
        ComponentSerialization.STREAM_CODEC.encode(b, p.subtitle);
        // The optional codec also accepts an empty stack, so a result with no prize still encodes.
        ItemStack.OPTIONAL_STREAM_CODEC.encode(b, p.prize);
        // Only the low 8 bits are sent, and readByte is signed, so the value only round-trips
        // within -128..127; for example, 200 reads back as -56.
        b.writeByte(p.prizeRarity);
        b.writeVarInt(p.extra);
        b.writeVarInt(p.revealTicks);
        b.writeBoolean(p.sounds);
    }

    private static CasinoHudPayload read(RegistryFriendlyByteBuf b) {
        int tier = b.readVarInt();
        Component title = ComponentSerialization.STREAM_CODEC.decode(b);
        Component subtitle = ComponentSerialization.STREAM_CODEC.decode(b);
        ItemStack prize = ItemStack.OPTIONAL_STREAM_CODEC.decode(b);
        int prizeRarity = b.readByte();
        int extra = b.readVarInt();
        int reveal = b.readVarInt();
        boolean sounds = b.readBoolean();
        return new CasinoHudPayload(tier, title, subtitle, prize, prizeRarity, extra, reveal, sounds);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
