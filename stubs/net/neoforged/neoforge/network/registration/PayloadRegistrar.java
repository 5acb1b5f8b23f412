// Stand-in for NeoForge 21.1's PayloadRegistrar: records each payload type with its codec and handler.
package net.neoforged.neoforge.network.registration;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public record ClientPayload<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, String version, boolean optional) {}

    private static final Map<ResourceLocation, ClientPayload<?>> TO_CLIENT = new LinkedHashMap<>();

    private final String version;
    private final boolean optional;

    public PayloadRegistrar(String version) { this(version, false); }

    private PayloadRegistrar(String version, boolean optional) {
        this.version = version;
        this.optional = optional;
    }

    public PayloadRegistrar versioned(String newVersion) { return new PayloadRegistrar(newVersion, optional); }

    public PayloadRegistrar optional() { return new PayloadRegistrar(version, true); }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (TO_CLIENT.putIfAbsent(type.id(), new ClientPayload<>(type, codec, handler, version, optional)) != null)
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        return this;
    }

    public static ClientPayload<?> clientbound(ResourceLocation id) { return TO_CLIENT.get(id); }

    public static Collection<ClientPayload<?>> clientbound() { return Collections.unmodifiableCollection(TO_CLIENT.values()); }
}
