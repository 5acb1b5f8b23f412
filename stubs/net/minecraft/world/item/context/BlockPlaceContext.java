// Stand-in for Minecraft 1.21.1's BlockPlaceContext: where a block item would place its block.
package net.minecraft.world.item.context;

import net.minecraft.core.*;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    protected boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getPlayer(), context.getHand(), context.getHitResult());
        // Checks replaceability without the placing context, while Minecraft passes this context
        // so the held item can affect the answer.
        this.replaceClicked = getLevel().getBlockState(getHitResult().getBlockPos()).canBeReplaced();
        this.relativePos = replaceClicked ? getHitResult().getBlockPos() : getHitResult().getBlockPos().relative(getHitResult().getDirection());
    }

    @Override public BlockPos getClickedPos() { return relativePos; }
    public boolean canPlace() { return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced(); }
}
