/*
 * End-to-end tests of treasure keys and chest items through Host. The tests cover key tooltips,
 * durability bars and foil, keys following keyUses after a reload, the despawn flag shown on given
 * chests, and how placing a chest item uses that flag, the permission and the config. set edits
 * the config files the host has already written, between send calls on the same Host, and a
 * /treasures reload makes the host read them.
 */
package fr.daldano.treasures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J6–J8: keys, giving chests, placing a chest item. */
class KeysAndChestItemsTest {
    @TempDir Path dir;

    /** Sets a value in a config file by its dotted path, e.g. set("config.json", "tiers.copper.keyUses", 8). */
    private void set(String file, String path, Object v) throws Exception {
        Path p = dir.resolve("config/fctreasures").resolve(file);
        JsonObject o = JsonParser.parseString(Files.readString(p)).getAsJsonObject(), s = o;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) s = s.getAsJsonObject(parts[i]);
        s.add(parts[parts.length - 1], new Gson().toJsonTree(v));
        Files.writeString(p, o.toString());
    }

    /** Makes a loot table roll exactly count of one item. */
    private void loot(String tier, String item, int count) throws Exception {
        set("loot/" + tier + ".json", "maxItems", 1);
        set("loot/" + tier + ".json", "entries", new Object[] {java.util.Map.of("item", item, "min", count, "max", count)});
    }

    private static boolean has(String out, String regex) {
        // DOTALL lets .* cross the line breaks in a block dump.
        return java.util.regex.Pattern.compile(regex, java.util.regex.Pattern.DOTALL).matcher(out).find();
    }

    @Test
    void givekeyGivesKeysWithTooltipBarAndFoil() throws Exception {
        String out = Host.run(dir, "join Dev op", "/treasures givekey Dev copper", "/treasures givekey Dev diamond 1 7",
                "/treasures givekey Dev netherite", "/treasures givekey Dev gold", "inv", "/treasures givekey Dev iron 40",
                "effects", "inv");
        assertTrue(out.contains("[chat Dev] 1 clé(s) Cuivre (5 usage(s)) donnée(s) à 1 joueur(s)."), out);
        assertTrue(Host.block(out, "/treasures givekey Dev gold").contains("error: Tier inconnu"), out);
        String inv = Host.block(out, "inv");
        assertTrue(inv.contains("slot 0: fctreasures:copper_key x1 \"Clé au trésor (Cuivre)\" bar 13 #D9824A\n"
                + "    | Utilisations : 5 / 5\n    | Ouvre les coffres au trésor en cuivre.\n"
                + "    | Accroupi + clic droit sur un coffre : voir le butin possible"), inv);
        assertTrue(inv.contains("diamond_key x1 \"Clé au trésor (Diamant)\" bar 13 #4AEDD9 foil\n    | Utilisations : 7 / 7"), inv);
        assertTrue(inv.contains("netherite_key x1 \"Clé au trésor (Netherite)\" foil\n"), inv);
        assertEquals(33, Host.block(out, "inv", 1).split("iron_key x1").length - 1, out);
        assertEquals(7, Host.block(out, "effects").split("minecraft:item 1 fctreasures:iron_key").length - 1, out);
    }

    @Test
    void ordinaryKeysFollowKeyUsesKeepingSpentUsesAndConsumeSyncsFirst() throws Exception {
        try (Host h = new Host(dir)) {
            String out = h.send("join Dev op", "/treasures givekey Dev copper", "/treasures givekey Dev copper 1 3",
                    "/treasures givekey Dev netherite", "/treasures spawn copper 3 64 3 true", "/treasures spawn copper 3 64 6 true",
                    "/treasures spawn copper 6 64 6 true", "/treasures spawn netherite 6 64 3 true",
                    "use 3 64 3", "close", "use 3 64 6", "close", "inv");
            assertTrue(out.contains("Ta clé Cuivre a encore 3 utilisation(s)."), out);
            assertTrue(Host.block(out, "inv").contains("bar 8 #D9824A\n    | Utilisations : 3 / 5"), out);
            set("config.json", "tiers.copper.keyUses", 8);
            set("config.json", "tiers.netherite.keyUses", 3);
            // With keyUses raised to 8, the default copper key keeps its 2 spent uses and shows 6
            // / 8 with bar 10. The key given with 3 uses stays at 3 / 3, and netherite with 3 uses
            // has 2 left after one opening.
            out = h.send("/treasures reload", "hold 2", "use 6 64 3", "close", "tick 20", "inv");
            assertTrue(out.contains("Ta clé Netherite a encore 2 utilisation(s)."), out);
            String inv = Host.block(out, "inv");
            assertTrue(inv.contains("bar 10 #D9824A\n    | Utilisations : 6 / 8"), inv);
            assertTrue(inv.contains("bar 13 #D9824A\n    | Utilisations : 3 / 3"), inv);
            set("config.json", "tiers.copper.keyUses", 2);
            // With keyUses lowered to 2, the default key shows 1 / 2, breaks on the next use and
            // leaves slot 0 empty, while the 3 / 3 key is untouched.
            out = h.send("/treasures reload", "tick 20", "inv", "hold 0", "use 6 64 6", "close", "inv");
            assertTrue(Host.block(out, "inv").contains("slot 0: fctreasures:copper_key x1 \"Clé au trésor (Cuivre)\" bar 7 #D9824A\n"
                    + "    | Utilisations : 1 / 2"), out);
            assertTrue(out.contains("Ta clé Cuivre s'est brisée"), out);
            inv = Host.block(out, "inv", 1);
            assertFalse(inv.contains("slot 0:"), inv);
            assertTrue(inv.contains("Utilisations : 3 / 3"), inv);
        }
    }

    @Test
    void givenChestStacksCarryTheirDespawnFlag() throws Exception {
        try (Host h = new Host(dir)) {
            h.send("join Dev op");
            set("config.json", "adminChests.givenChestsDespawn", true);
            String out = h.send("/treasures reload", "/treasures givechest Dev iron 3", "/treasures givecasino Dev emerald",
                    "/treasures givechest Dev copper 1 false", "/treasures givecasino Dev gold", "inv");
            String inv = Host.block(out, "inv");
            assertTrue(inv.contains("slot 0: fctreasures:iron_treasure_chest x3 \"Coffre au trésor (Fer)\"\n"
                    + "    | Posé : coffre à butin unique qui disparaît après ouverture\n"), inv);
            assertTrue(inv.contains("slot 1: fctreasures:emerald_casino_chest x1 \"Coffre casino (Émeraude)\"\n"
                    + "    | Coffre casino : le butin se tire à la machine à sous\n    | Posé : distributeur permanent\n"), inv);
            assertTrue(inv.contains("slot 2: fctreasures:copper_treasure_chest x1 \"Coffre au trésor (Cuivre)\"\n"
                    + "    | Posé : distributeur permanent\n"), inv);
            assertTrue(Host.block(out, "/treasures givecasino Dev gold").contains("error: Tier inconnu"), out);
        }
    }

    @Test
    void placingAChestItemNeedsPermissionAndFollowsItsFlag() throws Exception {
        try (Host h = new Host(dir)) {
            h.send("join Bob", "join Dev op");
            loot("copper", "minecraft:diamond", 3);
            set("config.json", "dispensers.defaultMode", "once");
            String out = h.send("/treasures reload", "/treasures givechest Bob iron", "/treasures givechest Dev copper 1 true",
                    "/treasures givechest Dev iron", "as Bob", "use 3 63 3", "inv", "block 3 64 3",
                    "as Dev", "look 3 63 0", "use 3 63 0", "block 3 64 0", "/treasures list", "hold 1", "use 0 63 3", "block 0 64 3");
            assertTrue(Host.block(out, "use 3 63 3").contains("[chat Bob] [Trésor] Tu n'as pas la permission de poser un coffre"), out);
            assertTrue(Host.block(out, "inv").contains("slot 0: fctreasures:iron_treasure_chest x1"), out);
            assertTrue(Host.block(out, "block 3 64 3").contains("minecraft:air"), out);
            assertTrue(has(Host.block(out, "block 3 64 0"),
                    "copper_treasure_chest\\[facing=west].*NATURAL.*Unlocked:0b.*Admin:1b.*minecraft:diamond\",count:3}]"), out);
            assertTrue(Host.block(out, "/treasures list").contains("Cuivre (admin) [3 64 0]"), out);
            assertTrue(has(Host.block(out, "block 0 64 3"), "DISPENSER.*DispenserMode:\"once\".*Items:\\[]"), out);
        }
    }

    @Test
    void anUntaggedChestFollowsTheConfigWhenPlacedAndATagOverridesIt() throws Exception {
        try (Host h = new Host(dir)) {
            h.send("join Bob", "join Dev op");
            loot("copper", "fctreasures:iron_treasure_chest", 2);
            String out = h.send("/treasures reload", "/treasures givechest Dev copper", "/treasures givekey Dev copper",
                    "/treasures givechest Bob emerald 1 false", "use 3 63 3", "hold 1", "use 3 64 3", "close", "inv");
            assertTrue(Host.block(out, "inv").contains("slot 0: fctreasures:iron_treasure_chest x2 \"Coffre au trésor (Fer)\"\n"
                    + "    | Posé : suit le réglage par défaut du serveur\n"), out);
            set("config.json", "adminChests.givenChestsDespawn", true);
            set("config.json", "dispensers.requirePermissionToPlace", false);
            out = h.send("/treasures reload", "hold 0", "use 6 63 3", "block 6 64 3", "as Bob", "use 0 63 6", "block 0 64 6");
            assertTrue(has(Host.block(out, "block 6 64 3"), "iron_treasure_chest.*NATURAL.*Admin:1b"), out);
            assertTrue(has(Host.block(out, "block 0 64 6"), "emerald_treasure_chest.*DISPENSER"), out);
        }
    }
}
