package fr.daldano.treasures.item;

import fr.daldano.treasures.ModRegistry;
import fr.daldano.treasures.TreasureTier;
import fr.daldano.treasures.config.TreasureConfig;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

/**
 * A tiered key. Uses live on item components ({@link ModRegistry#KEY_USES} and
 * {@link ModRegistry#KEY_MAX_USES}) and the item bar mirrors them in the tier
 * colour.
 *
 * <p>Config edits re-sync owned keys. Added uses preserve uses already spent;
 * removed uses clamp current uses to the new max. Keys missing the uses
 * component are initialised from the config, and keys marked with custom uses
 * are left alone.
 */
public class TreasureKeyItem extends Item {
    private final TreasureTier tier;

    /** Hidden CustomData marker for stacks whose use count must not follow the config. */
    private static final String CUSTOM_USES_TAG = "fctreasures_custom_uses";

    public TreasureKeyItem(TreasureTier tier, Properties props) {
        super(props);
        this.tier = tier;
    }

    public TreasureTier tier() { return tier; }

    public static ItemStack create(TreasureTier tier, int uses) {
        ItemStack s = new ItemStack(ModRegistry.KEYS.get(tier).get());
        init(s, uses);
        return s;
    }

    /** Author a per-stack use count and tell the config sync to leave it alone. */
    public static void initCustom(ItemStack stack, int uses) {
        init(stack, uses);
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean(CUSTOM_USES_TAG, true));
    }

    private static boolean hasCustomUses(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data != null && data.contains(CUSTOM_USES_TAG);
    }

    /**
     * Follow the config without losing an intentional per-stack value.
     * Returns whether the stack changed. Custom-uses stacks and non-key items
     * opt out.
     */
    public static boolean syncWithConfig(ItemStack stack) {
        if (!(stack.getItem() instanceof TreasureKeyItem item) || hasCustomUses(stack)) {
            return false;
        }
        Integer stored = stack.get(ModRegistry.KEY_USES.get());
        // The configured count is floored at 1, so a zero or negative config value still gives a
        // usable key.
        int configured = Math.max(1, TreasureConfig.get().tier(item.tier).keyUses);
        // A key with no uses component is treated as fresh and fully charged at the configured
        // count.
        if (stored == null) {
            init(stack, configured);
            return true;
        }

        int max = maxUses(stack);
        if (max == configured) return false;
        // maxUses never returns less than stored, so spent is never negative. Example: max 5,
        // stored 3 gives spent 2. With config 8, current becomes 6. With config 2, current becomes
        // 1 because of the floor.
        int spent = Math.max(0, max - stored);
        int current = Math.max(1, Math.min(configured, configured - spent));
        stack.set(ModRegistry.KEY_USES.get(), current);
        stack.set(ModRegistry.KEY_MAX_USES.get(), configured);
        return true;
    }

    /** Set a key's current and max uses to the given count (at least 1). */
    public static void init(ItemStack stack, int uses) {
        uses = Math.max(1, uses);
        stack.set(ModRegistry.KEY_USES.get(), uses);
        stack.set(ModRegistry.KEY_MAX_USES.get(), uses);
    }

    public static int uses(ItemStack stack) {
        Integer v = stack.get(ModRegistry.KEY_USES.get());
        if (v != null) return v;
        // An unsynced key reports the raw config count, which is not floored. Non-key items report
        // 0.
        if (stack.getItem() instanceof TreasureKeyItem k) return TreasureConfig.get().tier(k.tier).keyUses;
        return 0;
    }

    public static int maxUses(ItemStack stack) {
        Integer m = stack.get(ModRegistry.KEY_MAX_USES.get());
        // A current count above the stored cap raises the bar.
        return m == null ? uses(stack) : Math.max(m, uses(stack));
    }

    /** Consume one use. Returns the remaining uses; at 0 the stack has been shrunk. */
    public static int consume(ItemStack stack) {
        // Syncing first makes the use count reflect the current config before one use is taken.
        syncWithConfig(stack);
        int left = uses(stack) - 1;
        // The last use removes one item instead of storing 0.
        if (left <= 0) {
            stack.shrink(1);
            return 0;
        }
        if (stack.get(ModRegistry.KEY_MAX_USES.get()) == null) {
            // No stored max yet: baseline the bar at first use.
            stack.set(ModRegistry.KEY_MAX_USES.get(), left + 1);
        }
        stack.set(ModRegistry.KEY_USES.get(), left);
        return left;
    }

    /* ---------- bar ---------- */

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // A key with no uses is synced on every tick. Otherwise it syncs about once per 20 ticks,
        // and the slot offset spreads keys across different ticks.
        if (!level.isClientSide && (stack.get(ModRegistry.KEY_USES.get()) == null
            || entity.tickCount % 20 == slot % 20)) {
            syncWithConfig(stack);
        }
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // No bar is shown for single-use keys or for keys that have not been initialised.
        return stack.get(ModRegistry.KEY_USES.get()) != null && maxUses(stack) > 1;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        int max = Math.max(1, maxUses(stack));
        // The bar is 13 units wide. Example: 3 of 5 uses gives round(7.8) = 8.
        return Mth.clamp(Math.round(13f * uses(stack) / (float) max), 0, 13);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return tier.color();
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Only these two tiers render with the glint.
        return tier == TreasureTier.NETHERITE || tier == TreasureTier.DIAMOND;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tip, TooltipFlag flag) {
        Integer u = stack.get(ModRegistry.KEY_USES.get());
        if (u != null) {
            tip.add(Component.translatable("tooltip.fctreasures.key_uses", u, maxUses(stack))
                .withStyle(ChatFormatting.GRAY));
        }
        // Each tier id needs its own hint translation key.
        tip.add(Component.translatable("tooltip.fctreasures.key_hint." + tier.id())
            .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        tip.add(Component.translatable("tooltip.fctreasures.preview").withStyle(ChatFormatting.DARK_AQUA));
    }
}
