// Stand-in for Minecraft 1.21.1's ClipContext: a ray segment and what it may hit.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from, to;
    private final Block block;
    private final Fluid fluid;
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }
    public Entity getEntity() { return entity; }

    // Only full cubes in the stand-in: in every block mode, any block but air and liquids is hit.
    public boolean hits(BlockState state) {
        return !state.isAir() && !state.liquid() || fluid.canPick(state.getFluidState());
    }

    public enum Block { COLLIDER, OUTLINE, VISUAL }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY;

        public boolean canPick(FluidState state) {
            return this == ANY ? !state.isEmpty() : this == SOURCE_ONLY && !state.isEmpty() && state.isSource();
        }
    }
}
