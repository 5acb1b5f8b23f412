package fr.daldano.treasures.casino;

import fr.daldano.treasures.config.LootTable;

import java.util.List;
import java.util.Locale;

import net.minecraft.world.item.ItemStack;

/**
 * Rarity tiers for casino pity and preview colors. Set explicitly in the config or
 * derived from the item's draw probability (its weight over the total): rarer drop
 * → higher rarity.
 */
public enum Rarity {
    /**
     * Declaration order is the rank. Pity, sorting, best() and byIndex all compare ordinals, so
     * reordering changes them.
     */
    COMMON      ("common",      0xB4B4B4),  // gray
    UNCOMMON    ("uncommon",    0x55D66B),  // green
    RARE        ("rare",        0x4A8CFF),  // blue
    EPIC        ("epic",        0xB04CFF),  // purple
    LEGENDARY   ("legendary",   0xFFB627);  // gold

    private final String id;
    private final int color;

    Rarity(String id, int color) { this.id = id; this.color = color; }

    public String id() { return id; }

    public int color() { return color; }

    public String langKey() { return "rarity.fctreasures." + id; }

    public static Rarity byIndex(int i) {
        Rarity[] v = values();
        // Out-of-range indexes are clamped: -1 gives COMMON, 9 gives LEGENDARY.
        return v[Math.max(0, Math.min(v.length - 1, i))];
    }

    /**
     * Parses a {@link #id()}-style token (case/accent/separator-insensitive, so a
     * hand-typed config value like "rare" or "Épique" still resolves) — used to turn
     * {@link LootTable.Entry#rarity} from free-text config back into this enum.
     */
    public static Rarity parse(String s) {
        if (s == null || s.isBlank()) return null;
        // Only é is folded, after lowercasing. "Peu commun" becomes "peu_commun" and "Épique"
        // becomes "epique".
        String l = s.trim().toLowerCase(Locale.ROOT).replace('é', 'e').replace(' ', '_').replace('-', '_');
        return switch (l) {
            case "common", "commun" -> COMMON;
            case "uncommon", "peu_commun" -> UNCOMMON;
            case "rare" -> RARE;
            case "epic", "epique" -> EPIC;
            case "legendary", "legendaire" -> LEGENDARY;
            // An unknown token yields null, so of() falls back to weight-derived rarity.
            default -> null;
        };
    }

    /**
     * Rarity of one table entry: the explicit {@link LootTable.Entry#rarity} from
     * config when set and valid, otherwise derived from {@code (e.weight / totalWeight)}:
     * at least 15 % common, 7 % uncommon, 3 % rare, 1 % epic, below that legendary.
     */
    public static Rarity of(LootTable.Entry e, int totalWeight) {
        Rarity forced = parse(e.rarity);
        if (forced != null) return forced;
        // A non-positive total counts as certain (COMMON). E.g. weight 5 of 100 gives 0.05, which
        // is RARE; weight 8 gives UNCOMMON.
        double p = totalWeight <= 0 ? 1.0 : (double) e.weight / totalWeight;
        if (p >= 0.15) return COMMON;
        if (p >= 0.07) return UNCOMMON;
        if (p >= 0.03) return RARE;
        if (p >= 0.01) return EPIC;
        return LEGENDARY;
    }

    /** Best rarity among a list of loot stacks. */
    public static Rarity best(List<ItemStack> loot, List<LootTable.Entry> entries) {
        int total = 0;
        for (LootTable.Entry e : entries) total += e.weight;
        // Empty loot yields COMMON.
        Rarity best = COMMON;
        for (ItemStack s : loot) {
            Rarity r = of(s, entries, total);
            if (r.ordinal() > best.ordinal()) best = r;
        }
        return best;
    }

    /**
     * Rarity of a stack, matched back to the table entries by item alone: the highest
     * rarity among the entries with the same item, {@link #COMMON} when none match.
     */
    public static Rarity of(ItemStack stack, List<LootTable.Entry> entries, int totalWeight) {
        Rarity best = null;
        for (LootTable.Entry e : entries) {
            // Matched by item only; components are ignored, and unresolved entries are skipped.
            if (e.resolved == null || e.resolved.item().value() != stack.getItem()) continue;
            Rarity r = of(e, totalWeight);
            if (best == null || r.ordinal() > best.ordinal()) best = r;
        }
        return best == null ? COMMON : best;
    }
}
