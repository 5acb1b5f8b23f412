// Stand-in for Open Parties and Claims' IPlayerChunkClaimAPI: the claim state of one chunk.
package xaero.pac.common.claims.player.api;

import java.util.UUID;

public interface IPlayerChunkClaimAPI {
    UUID getPlayerId();
}
