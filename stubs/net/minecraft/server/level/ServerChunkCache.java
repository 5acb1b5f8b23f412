// Stand-in for Minecraft 1.21.1's ServerChunkCache: which chunks of a server level are loaded.
package net.minecraft.server.level;

/**
 * Only answers hasChunk, by asking the level's loaded-chunk set.
 */
public class ServerChunkCache {
    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) { this.level = level; }
    public boolean hasChunk(int x, int z) { return level.hasChunk(x, z); }
}
