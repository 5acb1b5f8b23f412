// Stand-in for NeoForge 21.1's PayloadRegistrar: records each payload type with its codec and handler.
package net.neoforged.neoforge.network.registration;

import java.util.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public record ClientPayload<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}

    private static final Map<ResourceLocation, ClientPayload<?>> TO_CLIENT = new LinkedHashMap<>();

    /**
     * The version is ignored here, and optional() marks nothing, unlike NeoForge.
     */
    public PayloadRegistrar(String version) {}
    public PayloadRegistrar optional() { return this; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // A repeated id silently replaces the earlier entry, while NeoForge rejects duplicates.
        TO_CLIENT.put(type.id(), new ClientPayload<>(codec, handler));
        return this;
    }

    public static ClientPayload<?> clientbound(ResourceLocation id) { return TO_CLIENT.get(id); }
    public static Set<ResourceLocation> clientbound() { return TO_CLIENT.keySet(); }
}
