// Stand-in for FTB Chunks' ClaimedChunkManager: looks up the claim on a chunk.
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftblibrary.math.ChunkDimPos;

public interface ClaimedChunkManager {
    ClaimedChunk getChunk(ChunkDimPos pos);
}
