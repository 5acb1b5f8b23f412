// Stand-in for Minecraft 1.21.1's FluidState: the fluid held in a block position.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid type;

    FluidState(Fluid type) { this.type = type; }
    public boolean isEmpty() { return type == Fluids.EMPTY; }
    public boolean is(Fluid fluid) { return type == fluid; }
    public BlockState createLegacyBlock() { return type.createLegacyBlock(this); }
}
