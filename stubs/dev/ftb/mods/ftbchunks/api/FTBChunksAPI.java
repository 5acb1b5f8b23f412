// Stand-in for FTB Chunks' FTBChunksAPI: the entry point to the claims, filled by the host's `claim ftbchunks` line.
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import java.util.*;

public final class FTBChunksAPI {
    private static final Map<ChunkDimPos, ClaimedChunk> CLAIMS = new HashMap<>();
    private static final API INSTANCE = new API() {
        // Always true in this stub, while FTB Chunks reports false until its claim manager is
        // loaded.
        public boolean isManagerLoaded() { return true; }
        public ClaimedChunkManager getManager() { return CLAIMS::get; }
    };

    public static API api() { return INSTANCE; }
    public static void claim(ChunkDimPos pos) { CLAIMS.putIfAbsent(pos, () -> pos); }

    public interface API {
        boolean isManagerLoaded();
        ClaimedChunkManager getManager();
    }
}
