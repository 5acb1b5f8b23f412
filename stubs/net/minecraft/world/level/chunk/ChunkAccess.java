// Stand-in for Minecraft 1.21.1's ChunkAccess: a 16x16 column of a level (blocks are kept by the level).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.*;

public abstract class ChunkAccess {
    protected final ChunkPos chunkPos;

    protected ChunkAccess(ChunkPos chunkPos) { this.chunkPos = chunkPos; }
    public ChunkPos getPos() { return chunkPos; }
    public abstract LevelAccessor getLevel();
}
