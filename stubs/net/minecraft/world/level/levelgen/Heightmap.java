// Stand-in for Minecraft 1.21.1's Heightmap: which blocks count when looking for the top of a column.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE(s -> !s.isAir()),
        MOTION_BLOCKING(s -> s.blocksMotion() || !s.getFluidState().isEmpty()),
        /**
         * Leaves are found by tag here; Minecraft checks for LeavesBlock instead.
         */
        MOTION_BLOCKING_NO_LEAVES(s -> MOTION_BLOCKING.opaque.test(s) && !s.is(BlockTags.LEAVES));

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) { this.opaque = opaque; }
        public Predicate<BlockState> isOpaque() { return opaque; }
    }
}
