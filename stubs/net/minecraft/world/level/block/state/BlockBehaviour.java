// Stand-in for Minecraft 1.21.1's BlockBehaviour: a block's overridable behaviour and its Properties.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }
    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }

    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) level.removeBlockEntity(pos);
    }

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
            BlockHitResult hit) { return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION; }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }

    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    public static class Properties {
        boolean canOcclude = true, hasCollision = true, replaceable, isAir, liquid;

        public static Properties of() { return new Properties(); }
        /**
         * From mapColor through pushReaction these setters store nothing, so strength, colour,
         * sound, light, loot and push reaction have no effect here, unlike Minecraft's Properties.
         */
        public Properties mapColor(MapColor c) { return this; }
        public Properties strength(float destroy, float resistance) { return this; }
        public Properties noLootTable() { return this; }
        public Properties sound(SoundType s) { return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { return this; }
        public Properties emissiveRendering(StatePredicate p) { return this; }
        public Properties pushReaction(PushReaction r) { return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties noCollission() { hasCollision = false; canOcclude = false; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties air() { isAir = true; return this; }
        public Properties liquid() { liquid = true; return this; }
    }
}
