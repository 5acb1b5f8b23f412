/*
 * A block that carries a fixed tier and casino flag, faces the player who places it, and passes
 * every world event to its block entity. The server tick, main-hand clicks, removal and player
 * breaking all go to that entity. Interaction runs only on the server and only for a ServerPlayer.
 * Breaking first asks the entity for a denial message and cancels the break if one comes back;
 * otherwise it marks the entity as broken by a player before the normal destroy runs. Removal
 * reaches the entity only when the block itself changes, not when only its state changes.
 */
package fr.daldano.treasures.block;

import fr.daldano.treasures.ModRegistry;
import fr.daldano.treasures.TreasureTier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Bloc coffre au trésor d'un tier, classique ou casino. Toute la logique vit dans
 * {@link TreasureChestBlockEntity}.
 */
public class TreasureChestBlock extends Block implements EntityBlock {
    /**
     * FACING is the only state property, since createBlockStateDefinition adds nothing else.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    private final TreasureTier tier;
    private final boolean casino;

    /**
     * registerDefaultState comes after super, so the definition built by
     * createBlockStateDefinition already exists. any() picks some facing, and getStateForPlacement
     * replaces it whenever the block is placed by a player.
     */
    public TreasureChestBlock(TreasureTier tier, boolean casino, BlockBehaviour.Properties props) {
        super(props);
        this.tier = tier;
        this.casino = casino;
        registerDefaultState(getStateDefinition().any());
    }

    /**
     * Both values are fixed per block instance, so every chest of one tier and kind shares them.
     */
    public TreasureTier tier() { return tier; }
    public boolean casino() { return casino; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The front faces the player who places it.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TreasureChestBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null means client-side entities, and entities of any other type, never tick.
        // The unchecked cast on the next line holds because the type was just compared with the
        // registered chest entity type.
        if (level.isClientSide || type != ModRegistry.TREASURE_CHEST_BE.get()) return null;
        return (l, p, s, be) -> TreasureChestBlockEntity.serverTick(l, p, s, (TreasureChestBlockEntity) be);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // Only the main hand acts, so one click is handled once.
        if (hand != InteractionHand.MAIN_HAND) return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        // On the client nothing runs, but sidedSuccess still reports success on both sides, so the
        // click ends here and the held item's own use does not follow.
        if (!level.isClientSide && player instanceof ServerPlayer sp
                && level.getBlockEntity(pos) instanceof TreasureChestBlockEntity be) {
            be.interact(sp, held);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // state.is(newState.getBlock()) is true when only FACING changed, so turning the chest
        // does not count as a removal.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof TreasureChestBlockEntity be) {
            be.onBlockRemoved();
        }
        // super runs after the entity has been told, because the entity is still reachable through
        // getBlockEntity at that point.
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player,
                                       boolean willHarvest, FluidState fluid) {
        if (level.getBlockEntity(pos) instanceof TreasureChestBlockEntity be) {
            // A null denial means the player may break the chest.
            Component denial = be.breakDenial(player);
            if (denial != null) {
                player.sendSystemMessage(denial);
                // Returning false keeps the block in place after the player has been sent the
                // reason.
                return false;
            }
            // The mark is set before super, which removes the block and so reaches onRemove; the
            // entity can then tell a player break apart from other removals.
            be.markBrokenByPlayer();
        }
        return super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
    }
}
