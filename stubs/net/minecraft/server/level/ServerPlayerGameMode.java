// Stand-in for Minecraft 1.21.1's ServerPlayerGameMode: a player's game mode, right-clicks on blocks and block breaking.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Tracks game mode and handles right-clicks and block breaking directly. destroyBlock posts no
 * block break event and never calls playerDestroy, so no drops follow, unlike NeoForge's class.
 */
public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }
    public GameType getGameModeForPlayer() { return gameModeForPlayer; }

    public boolean changeGameModeForPlayer(GameType type) {
        if (type == gameModeForPlayer) return false;
        gameModeForPlayer = type;
        type.updatePlayerAbilities(player.getAbilities());
        return true;
    }

    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        var state = level.getBlockState(pos);
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit));
        if (event.isCanceled()) return event.getCancellationResult();
        if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
        if (!player.isSecondaryUseActive() || player.getMainHandItem().isEmpty() && player.getOffhandItem().isEmpty()) {
            ItemInteractionResult r = state.useItemOn(player.getItemInHand(hand), level, player, hand, hit);
            if (r.consumesAction()) return r.result();
            if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult r2 = state.useWithoutItem(level, player, hit);
                if (r2.consumesAction()) return r2;
            }
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        int count = stack.getCount();
        InteractionResult r = stack.getItem().useOn(new UseOnContext(player, hand, hit));
        if (gameModeForPlayer.isCreative()) stack.setCount(count);
        return r;
    }

    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        var state = level.getBlockState(pos);
        return !state.isAir() && !gameModeForPlayer.isBlockPlacingRestricted() && state.onDestroyedByPlayer(level, pos, player, !gameModeForPlayer.isCreative(), level.getFluidState(pos));
    }
}
