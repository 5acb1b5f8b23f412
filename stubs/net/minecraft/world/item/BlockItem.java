// Stand-in for Minecraft 1.21.1's BlockItem: an item that places its block against the clicked face.
package net.minecraft.world.item;

import net.minecraft.world.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        // The game fills this map at item registration, not here.
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() { return block; }
    @Override public InteractionResult useOn(UseOnContext context) { return place(new BlockPlaceContext(context)); }
    @Override public String getDescriptionId() { return block.getDescriptionId(); }

    public InteractionResult place(BlockPlaceContext context) {
        BlockState state = context.canPlace() ? block.getStateForPlacement(context) : null;
        // No survival or obstruction check, sound or setPlacedBy, unlike the game.
        if (state == null || !context.getLevel().setBlock(context.getClickedPos(), state, Block.UPDATE_ALL_IMMEDIATE)) return InteractionResult.FAIL;
        if (!context.getPlayer().getAbilities().instabuild) context.getItemInHand().shrink(1);
        return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
    }
}
