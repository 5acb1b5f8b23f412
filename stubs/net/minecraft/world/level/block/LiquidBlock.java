// Stand-in for Minecraft 1.21.1's LiquidBlock: a block that is a still fluid (water).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.*;

public class LiquidBlock extends Block {
    protected final Fluid fluid;

    public LiquidBlock(Fluid fluid, Properties properties) { super(properties); this.fluid = fluid; }

    /**
     * Always the fluid's default state here; Minecraft's LiquidBlock picks a state from the
     * block's level property.
     */
    @Override protected FluidState getFluidState(BlockState state) { return fluid.defaultFluidState(); }
}
