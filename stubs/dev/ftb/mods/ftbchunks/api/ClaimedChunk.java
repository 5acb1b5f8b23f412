// Stand-in for FTB Chunks' ClaimedChunk: one claimed chunk.
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftblibrary.math.ChunkDimPos;

public interface ClaimedChunk {
    ChunkDimPos getPos();
}
