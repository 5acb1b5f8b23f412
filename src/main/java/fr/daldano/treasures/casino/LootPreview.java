/*
 * Shows, on a sneaking right-click, what a treasure chest can give. The handler claims the click,
 * and the main-hand click opens a read-only 54-slot menu with one display stack per valid loot
 * table entry and a summary star in the last slot. Each entry's chance comes from a Monte Carlo
 * run of weighted draws without replacement, not from its weight share. Entries are sorted by
 * rarity, highest first, then by lower simulated chance, and rarity is derived from each weight
 * over the table's total weight.
 */
package fr.daldano.treasures.casino;

import fr.daldano.treasures.TreasureTier;
import fr.daldano.treasures.block.TreasureChestBlock;
import fr.daldano.treasures.block.TreasureChestBlockEntity;
import fr.daldano.treasures.config.LootTable;
import fr.daldano.treasures.config.TreasureConfig;
import fr.daldano.treasures.util.Gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * "What's inside this chest?" viewer — opened when a player sneak+right-clicks a
 * treasure chest. Shows every item the chest's loot table can produce, each with
 * its per-opening chance estimated by {@link #SIMULATIONS} simulated draws (a
 * weighted pick without replacement between the min/max item counts) rather than
 * the raw weight share.
 */
public final class LootPreview {

    private LootPreview() {}

    public static void registerEvents(IEventBus bus) {
        bus.addListener(EventPriority.HIGH, LootPreview::onRightClick);
    }

    private static void onRightClick(PlayerInteractEvent.RightClickBlock e) {
        if (!e.getEntity().isShiftKeyDown()) return;                        // sneaking only
        if (!(e.getLevel().getBlockState(e.getPos()).getBlock() instanceof TreasureChestBlock)) return;

        // claim the interaction so the block's own right-click doesn't also run on sneak
        e.setCanceled(true);
        // The cancel runs before the hand check, so the off-hand click is claimed too and still
        // opens nothing.
        e.setCancellationResult(InteractionResult.SUCCESS);

        if (e.getHand() != InteractionHand.MAIN_HAND) return; // avoid double-firing on the off-hand click
        if (e.getEntity() instanceof ServerPlayer sp
                && e.getLevel().getBlockEntity(e.getPos()) instanceof TreasureChestBlockEntity be) {
            open(sp, be.tier(), be.casino());
        }
    }

    public static void open(ServerPlayer player, TreasureTier tier, boolean casino) {
        LootTable table = TreasureConfig.loot(tier, casino);
        // The table is resolved on demand so that valid() and each entry's resolved item are
        // available below.
        if (table.needsResolve()) table.resolve(player.getServer().registryAccess(), tier, new ArrayList<>());
        List<LootTable.Entry> pool = table.valid();
        int total = 0;
        for (LootTable.Entry en : pool) total += en.weight;
        double[] chance = inclusionChances(table, pool, player.getRandom());

        // order: best rarity first, then least likely per opening first
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < pool.size(); i++) order.add(i);
        // The lambda needs an effectively final copy of the total, because total is reassigned in
        // the loop above.
        int tot = total;
        // Negating the ordinal sorts the highest rarity first; among equal rarities the smaller
        // simulated chance comes first.
        order.sort(Comparator.comparingInt((Integer i) -> -Rarity.of(pool.get(i), tot).ordinal())
                .thenComparingDouble(i -> chance[i]));

        SimpleContainer box = new SimpleContainer(54); // 0-52 = items, 53 = summary
        // Only 53 entries fit, because slot 53 holds the summary; the rest are counted in its
        // lore.
        int shown = Math.min(order.size(), 53);
        for (int k = 0; k < shown; k++) {
            int i = order.get(k);
            LootTable.Entry en = pool.get(i);
            Rarity r = Rarity.of(en, total);
            // The shown count is the entry's max, kept between 1 and 99, so a max of 0 still shows
            // one item.
            ItemStack s = new ItemStack(en.resolved.item(), Math.max(1, Math.min(en.max, 99)), en.resolved.components());
            List<String> lore = new ArrayList<>();
            lore.add(color(r) + "&l" + Component.translatable(r.langKey()).getString().toUpperCase(Locale.ROOT));
            lore.add("&7Chance de l'obtenir : &f" + percent(chance[i]));
            lore.add("&7Quantité : &f" + (en.min == en.max ? String.valueOf(en.min) : en.min + " à " + en.max));
            if (en.enchantLevels > 0) lore.add("&7Enchanté au hasard &8(niveau " + en.enchantLevels + ")");
            Gui.lore(s, lore);
            box.setItem(k, s);
        }

        // The item count is capped by the pool size, since each opening gives distinct entries;
        // min is then capped by max.
        int max = Math.min(table.maxItems, pool.size()), min = Math.min(table.minItems, max);
        String count = min == max ? min + " objet(s)" : min + " à " + max + " objets";
        List<String> info = new ArrayList<>();
        info.add("&7Chaque ouverture donne &f" + count + " &7différents.");
        info.add("&7Ta clé n'a &apas&7 été utilisée.");
        if (pool.size() > shown) info.add("&8(+ " + (pool.size() - shown) + " autre(s) objet(s) non affiché(s))");
        if (pool.isEmpty()) info.add("&cCe coffre est vide pour l'instant.");
        box.setItem(53, Gui.named(Items.NETHER_STAR, "&6&lGains possibles", info.toArray(String[]::new)));

        Component title = Component.translatable(casino ? "container.fctreasures.preview_casino" : "container.fctreasures.preview",
                Component.translatable("tier.fctreasures." + tier.id()));
        // Six rows and no close callback, since closing this view has nothing to finish.
        player.openMenu(new SimpleMenuProvider((id, inv, p) -> new LockedChestMenu(id, inv, box, 6, null), title));
        player.playNotifySound(SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 0.8f, 1.0f);
    }

    /** Inclusion frequency of each entry across many simulated openings (a weighted pick without replacement between min/max). */
    private static final int SIMULATIONS = 4000;

    private static double[] inclusionChances(LootTable table, List<LootTable.Entry> pool, RandomSource rnd) {
        int n = pool.size();
        double[] hits = new double[n];
        if (n == 0) return hits;
        // This uses the same clamping as open(), so the simulated counts match the summary text.
        int max = Math.min(table.maxItems, n), min = Math.min(table.minItems, max);
        boolean[] taken = new boolean[n];
        for (int sim = 0; sim < SIMULATIONS; sim++) {
            Arrays.fill(taken, false);
            // The count is drawn uniformly in [min, max]; for example min 1 and max 3 give 1 +
            // nextInt(3), which is 1, 2 or 3.
            int k = min + (max > min ? rnd.nextInt(max - min + 1) : 0);
            for (int pick = 0; pick < k; pick++) {
                int total = 0;
                for (int i = 0; i < n; i++) if (!taken[i]) total += pool.get(i).weight;
                // If every remaining weight is zero, this simulation stops early, so zero-weight
                // entries are never drawn.
                if (total <= 0) break;
                // This is a cumulative-weight walk: with untaken weights 3 and 1, r is in 0..3,
                // values 0 to 2 drop below zero on the first entry, and 3 reaches the second.
                int r = rnd.nextInt(total);
                for (int i = 0; i < n; i++) {
                    if (taken[i]) continue;
                    r -= pool.get(i).weight;
                    if (r < 0) { taken[i] = true; hits[i]++; break; }
                }
            }
        }
        // Hit counts become per-opening fractions, so 1000 hits out of 4000 give 0.25.
        for (int i = 0; i < n; i++) hits[i] /= SIMULATIONS;
        return hits;
    }

    /**
     * French formatting uses one decimal below 10 % and none above; for example p 0.052 gives "5,2
     * %", and p 0.423 gives "42 %".
     */
    private static String percent(double p) {
        double v = p * 100;
        if (v >= 99.95) return "100 %";
        if (v < 0.1) return "< 0,1 %";
        return String.format(Locale.FRANCE, v < 10 ? "%.1f %%" : "%.0f %%", v);
    }

    /**
     * Each case returns a legacy color code for the lore line. The switch covers all five
     * constants, so it needs no default.
     */
    private static String color(Rarity r) {
        return switch (r) {
            case COMMON -> "&7";
            case UNCOMMON -> "&a";
            case RARE -> "&9";
            case EPIC -> "&d";
            case LEGENDARY -> "&6";
        };
    }
}
