// Stand-in for Minecraft 1.21.1's BlockPlaceContext: where a block item would place its block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    protected boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        this(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
    }

    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this(player.level(), player, hand, stack, hit);
    }

    protected BlockPlaceContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        super(level, player, hand, stack, hit);
        this.replaceClicked = level.getBlockState(hit.getBlockPos()).canBeReplaced();
        this.relativePos = replaceClicked ? hit.getBlockPos() : hit.getBlockPos().relative(hit.getDirection());
    }

    @Override
    public BlockPos getClickedPos() { return relativePos; }
    public boolean canPlace() { return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced(); }
    public boolean replacingClickedOnBlock() { return replaceClicked; }
    public Direction getNearestLookingDirection() { return getPlayer() == null ? Direction.DOWN : Direction.orderedByNearest(getPlayer())[0]; }
}
