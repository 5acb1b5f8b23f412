// Stand-in for NeoForge 21.1's ChunkEvent: events about a chunk of a level; Load fires when a chunk is loaded.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.neoforged.bus.api.Event;

public abstract class ChunkEvent extends Event {
    private final ChunkAccess chunk;

    protected ChunkEvent(ChunkAccess chunk) { this.chunk = chunk; }
    public ChunkAccess getChunk() { return chunk; }
    public LevelAccessor getLevel() { return chunk.getLevel(); }

    public static class Load extends ChunkEvent {
        private final boolean newChunk;

        public Load(ChunkAccess chunk, boolean newChunk) { super(chunk); this.newChunk = newChunk; }
        public boolean isNewChunk() { return newChunk; }
    }
}
