/*
 * Rolls loot for a treasure tier. roll picks the tier's normal or casino table from config,
 * resolves it if needed, and calls rollOnce for a weighted draw without replacement. rollOnce
 * calls build to turn each chosen entry into stacks. Each draw's signature is checked against the
 * per-server TreasureData, so seen sets are re-rolled and new ones are recorded. fill then places
 * a rolled list into a container's empty slots in shuffled order.
 */
package fr.daldano.treasures.loot;

import fr.daldano.treasures.TreasureTier;
import fr.daldano.treasures.config.LootTable;
import fr.daldano.treasures.config.TreasureConfig;
import fr.daldano.treasures.item.TreasureKeyItem;
import fr.daldano.treasures.world.TreasureData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Rolls a tier's loot pool. Draws N distinct entries by weight and builds each
 * into ItemStacks. A draw is repeated (up to {@value #MAX_REROLLS} rolls) until
 * its signature hasn't been seen for that tier, then recorded.
 */
public final class LootGenerator {

    private static final int MAX_REROLLS = 30;

    private LootGenerator() {}

    public static List<ItemStack> roll(MinecraftServer server, TreasureTier tier, RandomSource rnd) {
        return roll(server, tier, rnd, false);
    }

    public static List<ItemStack> roll(MinecraftServer server, TreasureTier tier, RandomSource rnd, boolean casino) {
        LootTable table = TreasureConfig.loot(tier, casino);
        // The table is resolved against the server registries on first use, so valid() can list
        // usable entries.
        if (table.needsResolve()) table.resolve(server.registryAccess(), tier, new ArrayList<>());
        List<LootTable.Entry> valid = table.valid();
        // An empty valid list gives no loot and records no signature.
        if (valid.isEmpty()) return List.of();

        TreasureData data = TreasureData.get(server);
        List<ItemStack> last = List.of();
        for (int attempt = 0; attempt < MAX_REROLLS; attempt++) {
            List<ItemStack> stacks = rollOnce(server, table, valid, rnd);
            last = stacks;
            String sig = signature(stacks);
            if (!data.lootSeen(tier, sig)) {
                data.rememberLoot(tier, sig);
                return stacks;
            }
        }
        return last; // every attempt was already seen — accept a repeat
    }

    private static List<ItemStack> rollOnce(MinecraftServer server, LootTable table,
                                            List<LootTable.Entry> valid, RandomSource rnd) {
        int max = Math.min(table.maxItems, valid.size());
        int min = Math.min(table.minItems, max);
        // Example: minItems 2, maxItems 5, three valid entries gives max 3 and min 2, so n is 2 or
        // 3. If minItems is larger than the pool, min drops to max.
        int n = min + (max > min ? rnd.nextInt(max - min + 1) : 0);
        List<LootTable.Entry> pool = new ArrayList<>(valid);
        List<ItemStack> out = new ArrayList<>();
        for (int i = 0; i < n && !pool.isEmpty(); i++) {
            int total = 0;
            for (LootTable.Entry e : pool) total += e.weight;
            // Weighted pick, e.g. weights 3 and 1: a roll of 0 to 2 picks the first entry and a
            // roll of 3 picks the second.
            int roll = rnd.nextInt(total);
            // The last entry is the default if the loop ends without a break.
            LootTable.Entry chosen = pool.get(pool.size() - 1);
            for (LootTable.Entry e : pool) {
                roll -= e.weight;
                if (roll < 0) {
                    chosen = e;
                    break;
                }
            }
            // Removing the pick keeps entries distinct within one draw.
            pool.remove(chosen);
            out.addAll(build(server, chosen, rnd));
        }
        return out;
    }

    private static List<ItemStack> build(MinecraftServer server, LootTable.Entry e, RandomSource rnd) {
        int count = e.min + (e.max > e.min ? rnd.nextInt(e.max - e.min + 1) : 0);
        ItemStack proto = new ItemStack(e.resolved.item(), 1, e.resolved.components());
        if (e.enchantLevels > 0) {
            proto = EnchantmentHelper.enchantItem(rnd, proto, e.enchantLevels, server.registryAccess(), Optional.empty());
        }
        // Keys follow the tier config, except for an explicit per-entry `uses` override.
        if (proto.getItem() instanceof TreasureKeyItem key) {
            // initCustom also marks the stack so later config syncs keep this use count.
            if (e.uses != null) TreasureKeyItem.initCustom(proto, e.uses);
            else TreasureKeyItem.init(proto, TreasureConfig.get().tier(key.tier()).keyUses);
        }
        List<ItemStack> out = new ArrayList<>();
        int stackMax = Math.max(1, proto.getMaxStackSize());
        while (count > 0) {
            // A count above the stack size is split, e.g. 70 with a max of 64 gives stacks of 64
            // and 6.
            int take = Math.min(count, stackMax);
            out.add(proto.copyWithCount(take));
            count -= take;
            // re-roll the enchantments per separate item
            if (stackMax == 1 && e.enchantLevels > 0 && count > 0) {
                ItemStack fresh = new ItemStack(e.resolved.item(), 1, e.resolved.components());
                proto = EnchantmentHelper.enchantItem(rnd, fresh, e.enchantLevels, server.registryAccess(), Optional.empty());
            }
        }
        return out;
    }

    /** Canonical signature of a drawn loot set (item + count + components). */
    public static String signature(List<ItemStack> stacks) {
        List<String> parts = new ArrayList<>();
        for (ItemStack s : stacks) {
            parts.add(BuiltInRegistries.ITEM.getKey(s.getItem()) + "x" + s.getCount() + "#" + s.getComponentsPatch().hashCode());
        }
        // Sorting makes the signature independent of draw order.
        Collections.sort(parts);
        return Integer.toHexString(String.join(";", parts).hashCode()) + ":" + parts.size();
    }

    /** Scatter the rolled stacks across the container's free slots. */
    public static void fill(Container container, List<ItemStack> stacks, RandomSource rnd) {
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < container.getContainerSize(); i++) {
            if (container.getItem(i).isEmpty()) slots.add(i);
        }
        // The shuffle is seeded from the RandomSource, so slot order follows the game's random
        // source.
        Collections.shuffle(slots, new Random(rnd.nextLong()));
        int idx = 0;
        for (ItemStack s : stacks) {
            // Stacks beyond the number of free slots are not placed.
            if (idx >= slots.size()) break;
            container.setItem(slots.get(idx++), s);
        }
    }
}
