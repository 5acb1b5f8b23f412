// Stand-in for Open Parties and Claims' OpenPACServerAPI: the server's claims, filled by the host's `claim openpartiesandclaims` line.
package xaero.pac.common.server.api;

import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI;
import xaero.pac.common.server.claims.api.IServerClaimsManagerAPI;

public final class OpenPACServerAPI {
    private record Chunk(ResourceLocation dimension, int x, int z) {}

    private static final OpenPACServerAPI INSTANCE = new OpenPACServerAPI();
    private final Map<Chunk, IPlayerChunkClaimAPI> claims = new HashMap<>();

    /**
     * The server argument is ignored, so every server shares one claim map, unlike the mod's
     * per-server API.
     */
    public static OpenPACServerAPI get(MinecraftServer server) { return INSTANCE; }
    public IServerClaimsManagerAPI getServerClaimsManager() { return (dim, x, z) -> claims.get(new Chunk(dim, x, z)); }
    public void claim(ResourceLocation dimension, int x, int z, UUID owner) { claims.putIfAbsent(new Chunk(dimension, x, z), () -> owner); }
}
