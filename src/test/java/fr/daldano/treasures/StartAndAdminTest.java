/*
 * Runs the mod in a Host on a temporary folder, feeds it scripted player and console commands, and
 * checks the text it prints and the JSON it leaves under config/fctreasures. The cfg, json and
 * write helpers let a test change those files between commands. Each change is followed by a
 * reload or a fresh start before the test relies on it.
 */
package fr.daldano.treasures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J1–J5: start, config files and reload, info, toggles, admin gate and alias. */
class StartAndAdminTest {
    /**
     * JUnit gives each test a fresh empty folder, so every test starts with no config and gets the
     * defaults written.
     */
    @TempDir Path dir;

    private Path cfg(String name) {
        return dir.resolve("config/fctreasures").resolve(name);
    }

    private JsonObject json(String name) throws Exception {
        return JsonParser.parseString(Files.readString(cfg(name))).getAsJsonObject();
    }

    private void write(String name, JsonObject o) throws Exception {
        Files.writeString(cfg(name), o.toString(), StandardCharsets.UTF_8);
    }

    @Test
    void startRegistersTheModAndWritesItsConfig() throws Exception {
        String out = Host.run(dir, "join Dev op", "creative", "/treasures info");
        String tab = Host.block(out, "creative");
        assertTrue(tab.contains("\"DaldaNo Treasures\""), tab);
        // Keeps the first word of each indented fctreasures: line of the tab, which is the item
        // id, in the order shown; the list comparison below also checks that order.
        List<String> items = tab.lines().filter(l -> l.startsWith("  fctreasures:")).map(l -> l.trim().split(" ")[0]).toList();
        List<String> expected = new java.util.ArrayList<>();
        // Expected order is every key, then every treasure chest, then every casino chest, each in
        // TreasureTier.values() order; a tier with id copper gives fctreasures:copper_key,
        // fctreasures:copper_treasure_chest and fctreasures:copper_casino_chest.
        for (String kind : List.of("key", "treasure_chest", "casino_chest"))
            for (TreasureTier t : TreasureTier.values()) expected.add("fctreasures:" + t.id() + "_" + kind);
        assertEquals(expected, items);
        // Netherite defaults: one key use and fifteen loot entries counted as valid.
        assertTrue(Host.block(out, "/treasures info").contains("Netherite : clé 1 usage(s), 15 entrée(s) de butin valides"), out);
        for (String f : List.of("config.json", "messages.json")) assertTrue(Files.exists(cfg(f)), f);
        for (TreasureTier t : TreasureTier.values()) {
            assertTrue(Files.exists(cfg("loot/" + t.id() + ".json")));
            assertTrue(Files.exists(cfg("loot/casino/" + t.id() + ".json")));
        }
    }

    @Test
    void reloadReportsSanitizesKeepsOldConfigAndUsesNewMessages() throws Exception {
        try (Host h = new Host(dir)) {
            h.send("join Dev op");
            String ok = h.send("/treasures reload");
            assertTrue(ok.contains("rechargée sans erreur"), ok);

            JsonObject c = json("config.json");
            // Three edits: spinSteps 5, copper keyUses 0 and an unknown dispenser mode. Only the
            // last two are expected as warnings, yet all three come back changed on disk.
            c.getAsJsonObject("casino").addProperty("spinSteps", 5);
            c.getAsJsonObject("tiers").getAsJsonObject("copper").addProperty("keyUses", 0);
            c.getAsJsonObject("dispensers").addProperty("defaultMode", "sometimes");
            write("config.json", c);
            String out = h.send("/treasures reload");
            assertTrue(out.contains("avec 2 avertissement(s)"), out);
            assertTrue(out.contains("tiers.copper.keyUses doit être >= 1 (corrigé à 1)"), out);
            assertTrue(out.contains("dispensers.defaultMode inconnu 'sometimes'"), out);
            // The reload rewrote config.json with corrected values: spinSteps 10, keyUses raised
            // to 1 and defaultMode back to cooldown.
            c = json("config.json");
            assertEquals(10, c.getAsJsonObject("casino").get("spinSteps").getAsInt());
            assertEquals(1, c.getAsJsonObject("tiers").getAsJsonObject("copper").get("keyUses").getAsInt());
            assertEquals("cooldown", c.getAsJsonObject("dispensers").get("defaultMode").getAsString());

            // Broken JSON: the reload must keep the previous config and leave the file untouched.
            // Iron keyUses 9 is set on the in-memory object only, so info must still show the old
            // 4.
            Files.writeString(cfg("config.json"), "{ \"spawning\": ");
            c.getAsJsonObject("tiers").getAsJsonObject("iron").addProperty("keyUses", 9);
            out = h.send("/treasures reload", "/treasures info");
            assertTrue(out.contains("config.json invalide (ancienne config conservée)"), out);
            assertEquals("{ \"spawning\": ", Files.readString(cfg("config.json")));
            assertTrue(out.contains("Fer : clé 4 usage(s)"), out);
            // Restores a valid file, now with iron keyUses 9, so later reloads parse again.
            write("config.json", c);

            JsonObject loot = json("loot/iron.json");
            // Sixteen unknown item ids give sixteen warnings. The reply lists only the first ones
            // and then points to the server log, which is why no_such_item_15 must be absent.
            for (int i = 0; i < 16; i++) {
                JsonObject e = new JsonObject();
                e.addProperty("item", "minecraft:no_such_item_" + i);
                loot.getAsJsonArray("entries").add(e);
            }
            write("loot/iron.json", loot);
            JsonObject msgs = json("messages.json");
            // A custom need_key text with an & colour code and a {tier} placeholder. The use after
            // hold 5 must be refused with it: the code stripped, {tier} replaced by the display
            // name Fer, and the [Trésor] prefix added.
            msgs.addProperty("need_key", "&cIl faut la clé {tier} !");
            write("messages.json", msgs);
            out = h.send("/treasures reload", "/treasures spawn iron 3 64 3 true", "hold 5", "use 3 64 3");
            assertTrue(out.contains("avec 16 avertissement(s)"), out);
            assertTrue(out.contains("objet invalide 'minecraft:no_such_item_0' ignoré"), out);
            assertTrue(out.contains("… voir les logs du serveur."), out);
            assertFalse(out.contains("no_such_item_15"), out);
            assertTrue(out.contains("[chat Dev] [Trésor] Il faut la clé Fer !"), out);
        }
    }

    @Test
    void infoCountsActiveAndOpenedChests() throws Exception {
        // Both chests are spawned, and the copper one is opened with a given copper key and then
        // closed. Info must count 2 active, 1 of them opened, and nothing waiting; with no claim
        // mod loaded, protection still reads ON.
        String out = Host.run(dir, "join Dev op", "/treasures spawn copper 3 64 3 true", "/treasures spawn iron 40 64 3 true",
                "/treasures givekey Dev copper", "use 3 64 3", "close", "/treasures info");
        String info = Host.block(out, "/treasures info");
        assertTrue(info.contains("Coffres naturels actifs : 2 (ouverts : 1)"), out);
        assertTrue(info.contains("Respawns en attente : 0"), out);
        assertTrue(info.contains("Protection des claims : ON (FTB Chunks absent, OPAC absent)"), out);
    }

    @Test
    void togglesReportAndPersist() throws Exception {
        // Each toggle is first asked without an argument, which only reports the state: spawning
        // starts enabled and the casino animation disabled.
        String out = Host.run(dir, "join Dev op", "/treasures spawning", "/treasures spawning off", "/treasures casino",
                "/treasures casino on");
        assertTrue(Host.block(out, "/treasures spawning").contains("Apparition automatique des coffres : ACTIVÉE"), out);
        assertTrue(Host.block(out, "/treasures spawning off").contains("[chat Dev] Apparition automatique des coffres DÉSACTIVÉE."), out);
        assertTrue(Host.block(out, "/treasures casino").contains("DÉSACTIVÉE"), out);
        assertTrue(Host.block(out, "/treasures casino on").contains("Animation casino ACTIVÉE"), out);
        assertFalse(json("config.json").getAsJsonObject("spawning").get("enabled").getAsBoolean());
        // A new run on the same folder starts from the saved config, so spawning reads off and the
        // casino reads on.
        String again = Host.run(dir, "join Dev op", "/treasures spawning", "/treasures casino");
        assertTrue(Host.block(again, "/treasures spawning").contains(": DÉSACTIVÉE"), again);
        assertTrue(Host.block(again, "/treasures casino").contains(": ACTIVÉE"), again);
    }

    @Test
    void onlyOpsAndTheConsoleRunTheCommandsUnderBothNames() throws Exception {
        // Bob has no op, so both names fail for him as an unknown command. Dev, an op, gets the
        // same info under either name, and the console needs neither op nor a slash.
        String out = Host.run(dir, "join Bob", "/treasures info", "/fctreasures info", "join Dev op", "/treasures info",
                "/fctreasures info", "console fctreasures spawning");
        assertTrue(Host.block(out, "/treasures info").contains("[chat Bob] error: Unknown or incomplete command"), out);
        assertTrue(Host.block(out, "/fctreasures info").contains("[chat Bob] error: Unknown or incomplete command"), out);
        // Index 1 is the second block for each command, the one Dev sent.
        assertEquals(Host.block(out, "/treasures info", 1), Host.block(out, "/fctreasures info", 1));
        assertTrue(Host.block(out, "/treasures info", 1).contains("[chat Dev] DaldaNo Treasures"), out);
        assertTrue(Host.block(out, "console fctreasures spawning").contains("[console] Apparition automatique des coffres : ACTIVÉE"), out);
    }
}
