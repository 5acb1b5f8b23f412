// Stand-in for NeoForge 21.1's PayloadRegistrar: records each payload type with its codec and handler.
package net.neoforged.neoforge.network.registration;

import java.util.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public record ClientPayload<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}

    private static final Map<ResourceLocation, ClientPayload<?>> TO_CLIENT = new LinkedHashMap<>();

    public PayloadRegistrar(String version) {}
    public PayloadRegistrar optional() { return this; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (TO_CLIENT.putIfAbsent(type.id(), new ClientPayload<>(type, codec, handler)) != null)
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        return this;
    }

    public static ClientPayload<?> clientbound(ResourceLocation id) { return TO_CLIENT.get(id); }
    public static Collection<ClientPayload<?>> clientbound() { return Collections.unmodifiableCollection(TO_CLIENT.values()); }
}
