// Stand-in for Open Parties and Claims' IServerClaimsManagerAPI: looks up the claim on a chunk of a dimension.
package xaero.pac.common.server.claims.api;

import net.minecraft.resources.ResourceLocation;
import xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI;

public interface IServerClaimsManagerAPI {
    IPlayerChunkClaimAPI get(ResourceLocation dimension, int x, int z);
}
