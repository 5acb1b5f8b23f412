package fr.daldano.treasures.item;

import fr.daldano.treasures.ModRegistry;
import fr.daldano.treasures.Permissions;
import fr.daldano.treasures.block.TreasureChestBlock;
import fr.daldano.treasures.block.TreasureChestBlockEntity;
import fr.daldano.treasures.config.TreasureConfig;
import fr.daldano.treasures.loot.LootGenerator;
import fr.daldano.treasures.util.Text;
import fr.daldano.treasures.world.TreasureData;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;

/**
 * Chest item. The tier and the casino variant come from the block, so the
 * tooltip can mark casino chests. Stacks may carry an explicit natural-despawn
 * flag in {@link ModRegistry#CHEST_DESPAWNS}; stacks without it follow the
 * config default.
 */
public class TreasureChestItem extends BlockItem {

    public TreasureChestItem(Block block, Properties props) {
        super(block, props);
    }

    /** Chest stack for the block's tier and variant, optionally flagged with its despawn behaviour. */
    public static ItemStack create(TreasureChestBlock block, int count, Boolean despawns) {
        // Passing null for despawns leaves the stack untagged, so placement falls back to the
        // config default in force at that time.
        ItemStack s = new ItemStack(ModRegistry.chestItems(block.casino()).get(block.tier()).get(), count);
        if (despawns != null) s.set(ModRegistry.CHEST_DESPAWNS.get(), despawns);
        return s;
    }

    @Override
    public InteractionResult place(BlockPlaceContext ctx) {
        // The permission check runs only on the server and only for a ServerPlayer. Returning FAIL
        // before super.place means no block is placed and the stack is kept.
        if (!ctx.getLevel().isClientSide && ctx.getPlayer() instanceof ServerPlayer sp
            && TreasureConfig.get().dispensers.requirePermissionToPlace
            && !Permissions.check(sp, Permissions.PLACE)) {
            sp.sendSystemMessage(Text.msg("place_denied"));
            return InteractionResult.FAIL;
        }
        // If the stack is tagged, obey its flag; untagged stacks follow the
        // current config default.
        Boolean comp = ctx.getItemInHand().get(ModRegistry.CHEST_DESPAWNS.get());
        // Read before placing, since placement can use up the item in hand.
        boolean despawns = comp != null ? comp : TreasureConfig.get().adminChests.givenChestsDespawn;
        BlockPos pos = ctx.getClickedPos();
        InteractionResult res = super.place(ctx);
        // Only a successful server-side placement of a despawning chest gets loot and tracking.
        // Permanent chests are placed empty and untracked.
        if (res.consumesAction() && despawns
            && ctx.getLevel() instanceof ServerLevel sl
            && sl.getBlockEntity(pos) instanceof TreasureChestBlockEntity te) {
            // Fill the placed chest with rolled loot and track it as an active admin treasure.
            UUID id = UUID.randomUUID();
            // The same id links the chest's block entity to its TreasureData entry.
            te.initNatural(id, LootGenerator.roll(sl.getServer(), te.tier(), sl.getRandom(), te.casino()), sl);
            te.setAdmin(true);
            // The position goes into long-lived data, so an immutable copy is stored.
            TreasureData.get(sl.getServer()).add(new TreasureData.Active(
                id, sl.dimension(), pos.immutable(), te.tier(), TreasureData.now(sl.getServer()),
                false, true));
        }
        return res;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tip, TooltipFlag flag) {
        if (getBlock() instanceof TreasureChestBlock cb && cb.casino()) {
            tip.add(Component.translatable("tooltip.fctreasures.casino_chest").withStyle(ChatFormatting.LIGHT_PURPLE));
        }
        // Flagged stacks show their own lifetime; unflagged stacks show the
        // generic line.
        Boolean comp = stack.get(ModRegistry.CHEST_DESPAWNS.get());
        // There are three states: untagged, tagged despawning and tagged permanent.
        if (comp == null) {
            tip.add(Component.translatable("tooltip.fctreasures.chest_item")
                .withStyle(ChatFormatting.GRAY));
        } else if (comp) {
            tip.add(Component.translatable("tooltip.fctreasures.chest_item_despawns")
                .withStyle(ChatFormatting.GOLD));
        } else {
            tip.add(Component.translatable("tooltip.fctreasures.chest_item_permanent")
                .withStyle(ChatFormatting.AQUA));
        }
    }
}
