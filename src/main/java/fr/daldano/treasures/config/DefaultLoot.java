/*
 * Builds the built-in loot table for one tier by setting how many items a chest draws and
 * appending weighted entries of item id, weight, minimum and maximum quantity. Some entries also
 * get an enchant level through ench, chained on the entry that add returns. Each tier lists its
 * own key and, in every tier but NETHERITE, a lower-weight key for the next tier, which links the
 * tiers in a chain. Each call returns a new table, so changes a caller makes to it do not leak
 * into later calls.
 */
package fr.daldano.treasures.config;

import fr.daldano.treasures.TreasureTier;

/**
 * Butins par défaut de chaque tier.
 */
final class DefaultLoot {
    private DefaultLoot() {}

    static LootTable create(TreasureTier t) {
        LootTable l = new LootTable();
        switch (t) {
            case COPPER -> {
                // Each copper chest draws between 1 and 4 items, which lies within the 1..27 range
                // that sanitize enforces for edited tables.
                l.minItems = 1; l.maxItems = 4;
                // item, weight, min, max
                add(l, "minecraft:copper_ingot",       20, 4, 16);
                add(l, "minecraft:raw_copper",         15, 4, 12);
                add(l, "minecraft:coal",               18, 6, 16);
                add(l, "minecraft:bread",              15, 3, 8);
                add(l, "minecraft:cooked_beef",        12, 2, 6);
                add(l, "minecraft:torch",              14, 8, 24);
                add(l, "minecraft:arrow",              10, 6, 16);
                add(l, "minecraft:iron_nugget",        12, 4, 16);
                add(l, "minecraft:leather",            10, 2, 6);
                add(l, "minecraft:string",             10, 3, 8);
                add(l, "minecraft:experience_bottle",   6, 1, 3);
                // ench stores 5 as enchantLevels on the entry just added, and 0 means no
                // enchantment.
                add(l, "minecraft:stone_pickaxe",       6, 1, 1).ench(5);
                add(l, "minecraft:lapis_lazuli",        8, 3, 8);
                add(l, "minecraft:spyglass",            3, 1, 1);
                add(l, "fctreasures:copper_key",        4, 1, 1);
                // This entry is the copper tier's rare link to the next tier, weighted 1 against 4
                // for its own copper key.
                add(l, "fctreasures:iron_key",          1, 1, 1);
            }
            case IRON -> {
                l.minItems = 2; l.maxItems = 5;
                add(l, "minecraft:iron_ingot",         20, 3, 12);
                add(l, "minecraft:gold_ingot",         14, 2, 8);
                add(l, "minecraft:redstone",           14, 6, 20);
                add(l, "minecraft:lapis_lazuli",       12, 6, 16);
                add(l, "minecraft:golden_carrot",      10, 3, 10);
                // Enchant levels rise with the tier, from 5 for copper up to 30 for diamond and
                // netherite gear.
                add(l, "minecraft:iron_pickaxe",        6, 1, 1).ench(12);
                add(l, "minecraft:iron_sword",          6, 1, 1).ench(12);
                add(l, "minecraft:iron_chestplate",     4, 1, 1).ench(10);
                add(l, "minecraft:shield",              5, 1, 1);
                add(l, "minecraft:experience_bottle",  10, 2, 6);
                add(l, "minecraft:name_tag",            4, 1, 1);
                add(l, "minecraft:saddle",              3, 1, 1);
                add(l, "minecraft:book",                6, 1, 1).ench(15);
                add(l, "minecraft:emerald",             6, 1, 4);
                add(l, "fctreasures:iron_key",          4, 1, 1);
                // The iron tier links to emerald the same way, with its own key at weight 4 and
                // the next tier's key at weight 1.
                add(l, "fctreasures:emerald_key",       1, 1, 1);
            }
            case EMERALD -> {
                l.minItems = 2; l.maxItems = 5;
                add(l, "minecraft:emerald",            22, 4, 16);
                add(l, "minecraft:gold_block",          6, 1, 3);
                add(l, "minecraft:iron_block",          8, 1, 4);
                add(l, "minecraft:diamond",             8, 1, 3);
                add(l, "minecraft:golden_apple",        8, 1, 3);
                add(l, "minecraft:experience_bottle",  12, 4, 12);
                add(l, "minecraft:book",               10, 1, 1).ench(22);
                add(l, "minecraft:bow",                 6, 1, 1).ench(22);
                add(l, "minecraft:crossbow",            5, 1, 1).ench(22);
                add(l, "minecraft:diamond_horse_armor", 3, 1, 1);
                add(l, "minecraft:ender_pearl",         8, 2, 6);
                add(l, "minecraft:blaze_rod",           6, 2, 6);
                add(l, "minecraft:amethyst_shard",      8, 4, 12);
                add(l, "fctreasures:emerald_key",       3, 1, 1);
                add(l, "fctreasures:diamond_key",       1, 1, 1);
            }
            case DIAMOND -> {
                l.minItems = 3; l.maxItems = 5;
                add(l, "minecraft:diamond",            20, 2, 8);
                add(l, "minecraft:emerald_block",       8, 1, 3);
                add(l, "minecraft:diamond_pickaxe",     6, 1, 1).ench(30);
                add(l, "minecraft:diamond_sword",       6, 1, 1).ench(30);
                add(l, "minecraft:diamond_helmet",      4, 1, 1).ench(25);
                add(l, "minecraft:diamond_boots",       4, 1, 1).ench(25);
                add(l, "minecraft:book",               10, 1, 1).ench(30);
                add(l, "minecraft:golden_apple",       10, 2, 5);
                add(l, "minecraft:experience_bottle",  12, 8, 24);
                add(l, "minecraft:totem_of_undying",    3, 1, 1);
                add(l, "minecraft:ancient_debris",      5, 1, 2);
                add(l, "minecraft:trident",             2, 1, 1).ench(25);
                add(l, "minecraft:shulker_shell",       4, 1, 2);
                add(l, "fctreasures:diamond_key",       2, 1, 1);
                add(l, "fctreasures:netherite_key",     1, 1, 1);
            }
            case NETHERITE -> {
                // The netherite tier draws the same 3 to 5 items as diamond, so only its entries
                // differ.
                l.minItems = 3; l.maxItems = 5;
                add(l, "minecraft:netherite_scrap",    16, 1, 4);
                add(l, "minecraft:netherite_ingot",     8, 1, 2);
                add(l, "minecraft:diamond_block",      10, 1, 3);
                add(l, "minecraft:enchanted_golden_apple", 5, 1, 2);
                add(l, "minecraft:netherite_upgrade_smithing_template", 8, 1, 1);
                add(l, "minecraft:elytra",              2, 1, 1);
                add(l, "minecraft:totem_of_undying",    6, 1, 2);
                add(l, "minecraft:book",               12, 1, 1).ench(30);
                add(l, "minecraft:diamond_chestplate",  6, 1, 1).ench(30);
                // With min 16 and max 48, this is the widest quantity range of any default entry.
                add(l, "minecraft:experience_bottle",  12, 16, 48);
                add(l, "minecraft:nether_star",         3, 1, 1);
                add(l, "minecraft:beacon",              1, 1, 1);
                add(l, "minecraft:heavy_core",          2, 1, 1);
                add(l, "minecraft:shulker_box",         6, 1, 1);
                // The last tier lists only its own key, since there is no higher key to link to.
                add(l, "fctreasures:netherite_key",     1, 1, 1);
            }
            // Any tier not matched above gets an empty table that keeps the LootTable defaults of
            // 1 to 5 items and has no entries.
            default -> { }
        }
        return l;
    }

    /**
     * Returns the entry already stored in the table, so a chained ench call changes that stored
     * entry in place.
     */
    private static LootTable.Entry add(LootTable l, String item, int weight, int min, int max) {
        LootTable.Entry e = new LootTable.Entry(item, weight, min, max);
        l.entries.add(e);
        return e;
    }
}
