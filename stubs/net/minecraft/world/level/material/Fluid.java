// Stand-in for Minecraft 1.21.1's Fluid: a kind of fluid (empty or water here).
package net.minecraft.world.level.material;

import java.util.function.Supplier;
import net.minecraft.world.level.block.state.BlockState;

public class Fluid {
    private final Supplier<BlockState> legacyBlock;
    private final FluidState defaultState = new FluidState(this);

    public Fluid(Supplier<BlockState> legacyBlock) { this.legacyBlock = legacyBlock; }
    public FluidState defaultFluidState() { return defaultState; }
    protected BlockState createLegacyBlock(FluidState state) { return legacyBlock.get(); }
}
