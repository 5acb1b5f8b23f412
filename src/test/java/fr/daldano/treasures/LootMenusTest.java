/*
 * Runs scripted server sessions against the loot preview and the loot editor, then checks the
 * menu, chat, inventory and block dumps in the printed transcript. Each test writes loot tables
 * into a temporary config folder with put, runs its script through Host.run and keeps the whole
 * transcript in out. The helpers at and has then cut out the output of one script line by its
 * occurrence and match regexes against it. Editor tests finish by reading the saved JSON back
 * through json, so they prove both what the menu showed and what reached disk.
 */
package fr.daldano.treasures;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J17 loot preview, J18 loot editor. */
class LootMenusTest {
    /**
     * A fresh folder for each test holds the config and the world, so loot files written by one
     * test never reach another.
     */
    @TempDir Path dir;
    /**
     * Holds the transcript of the last Host.run; at and has read it, so a test must assign it
     * before calling them.
     */
    private String out;

    /**
     * Names are relative to the loot folder, so "casino/iron.json" lands in its casino subfolder,
     * the table whose preview title says "(casino)".
     */
    private void put(String name, String json) throws Exception {
        Host.write(dir, "config/fctreasures/loot/" + name, json);
    }

    /**
     * Reads the file as the editor left it; a missing file or a non-object root throws and fails
     * the test.
     */
    private JsonObject json(String name) throws Exception {
        return JsonParser.parseString(Files.readString(dir.resolve("config/fctreasures/loot/" + name))).getAsJsonObject();
    }

    /** The output of the n-th occurrence of a line, each menu slot flattened to one line. */
    private String at(String line, int n) {
        // A slot's extra lines follow as "\n    | ", and joining them lets one regex cover a
        // slot's name and lore: "\"Coal\"\n    | minecraft:coal" becomes "\"Coal\" |
        // minecraft:coal". n counts from zero, so ("menu", 1) is the second menu dump.
        return Host.block(out, line, n).replace("\n    | ", " | ");
    }

    private void has(String line, int n, String... regexes) {
        // Uses find, so a regex may match anywhere; without MULTILINE a leading ^ anchors to the
        // start of the block, which pins the menu title line. On failure the message dumps the
        // whole transcript.
        for (String r : regexes) assertTrue(Pattern.compile(r).matcher(at(line, n)).find(), r + " in:\n" + out);
    }

    @Test
    void sneakingUseShowsThePreviewAndLeavesTheChestLocked() throws Exception {
        // Sneaking while using the chest with the right key must open the preview. The clicks then
        // try to take slot 0 by plain click and by shift-click, and the second menu dump proves
        // neither changed anything.
        out = Host.run(dir, "join Dev op", "/treasures spawn iron 3 64 3 true", "/treasures givekey Dev iron", "sneak on",
                "use 3 64 3", "menu", "click 0", "click 0 0 quick_move", "menu", "inv", "block 3 64 3");
        // Slot 53 holds the summary: the default iron table gives 2 to 5 items per opening and the
        // key was not used.
        has("menu", 0, "^menu \"Butin possible : Fer\"", "slot 15: \\S+ x\\d+ \"[^\"]+\" \\| [A-ZÉ ]+ \\| Chance de l'obtenir : ",
                "slot 53: minecraft:nether_star x1 \"Gains possibles\" \\| Chaque ouverture donne 2 à 5 objets .*Ta clé n'a pas été");
        // The default iron table's entries end at slot 15.
        assertFalse(at("menu", 0).contains("slot 16:"), out);
        // Both dumps must be equal, so the clicks neither removed nor moved an item.
        assertEquals(at("menu", 0), at("menu", 1));
        has("click 0", 0, "carried: nothing");
        // The key still shows 4 of 4 uses; the preview never consumes one.
        has("inv", 0, "slot 0: fctreasures:iron_key .*Utilisations : 4 / 4");
        // The chest's block data still has Unlocked:0b, so sneaking never unlocks it.
        has("block 3 64 3", 0, "Unlocked:0b");
        // No treasure broadcast goes out, because nothing was opened.
        assertFalse(out.contains("[Trésor]"), out);
    }

    @Test
    void previewSortsByRarityThenChanceWithFrenchPercents() throws Exception {
        // Weights total 600000 + 400000 + 1 + 50000 = 1050001; the entry without a weight counts
        // 1, and the unknown item is skipped. That gives the diamond 1/1050001, under 0,1 %; the
        // sword about 4,8 %; the ingot about 38 %; and the coal about 57 %.
        put("iron.json", "{'minItems':1,'maxItems':1,'entries':[{'item':'minecraft:coal','weight':600000,'min':2,'max':5},"
                + "{'item':'minecraft:iron_ingot','weight':400000},{'item':'minecraft:diamond'},"
                + "{'item':'minecraft:diamond_sword','weight':50000,'enchantLevels':30},{'item':'minecraft:nope'}]}");
        // The casino table asks for 3 to 5 distinct items but has only 2 entries, so the preview
        // reports 2 and gives each entry 100 %.
        put("casino/iron.json", "{'minItems':3,'maxItems':5,'entries':[{'item':'minecraft:coal'},{'item':'minecraft:bread','rarity':'epique'}]}");
        out = Host.run(dir, "join Dev op", "/treasures spawn iron 3 64 3 true", "/treasures spawncasino iron 5 64 3", "sneak on",
                "use 3 64 3", "menu", "use 5 64 3", "menu");
        String c = " \\| Chance de l'obtenir : ";
        // Order is rarer tier first, then lower chance first, which puts the ingot at 38 % ahead
        // of the coal at 57 %. Percents use a comma decimal, the coal icon shows its maximum of 5,
        // and its quantity reads "2 à 5".
        has("menu", 0, "slot 0: minecraft:diamond x1 \"Diamond\" \\| LÉGENDAIRE" + c + "< 0,1 % \\| Quantité : 1\n",
                "slot 1: minecraft:diamond_sword x1 \"Diamond Sword\" \\| RARE" + c + "[3-6],\\d % \\| Quantité : 1 \\| Enchanté au hasard \\(niveau 30\\)\n",
                "slot 2: minecraft:iron_ingot x1 \"Iron Ingot\" \\| COMMUN" + c + "[1-9]\\d % \\| Quantité : 1\n",
                "slot 3: minecraft:coal x5 \"Coal\" \\| COMMUN" + c + "[1-9]\\d % \\| Quantité : 2 à 5\n",
                "\\| Chaque ouverture donne 1 objet\\(s\\) différents");
        // The unknown item gets no slot, so only slots 0 to 3 are filled.
        assertFalse(at("menu", 0).contains("slot 4:"), out);
        // An explicit 'rarity' of 'epique' shows as ÉPIQUE and sorts ahead of the common coal.
        has("menu", 1, "^menu \"Butin possible \\(casino\\) : Fer\"", "slot 0: minecraft:bread x1 \"Bread\" \\| ÉPIQUE" + c + "100 %",
                "slot 1: minecraft:coal x1 \"Coal\" \\| COMMUN" + c + "100 %", "donne 2 objet\\(s\\) différents");
        assertFalse(out.contains("[Trésor]"), out);
    }

    @Test
    void editorAddsAnEntrySavesItAndTheNextRollUsesIt() throws Exception {
        put("copper.json", "{'maxItems':1,'entries':[{'item':'minecraft:coal'}]}");
        // In a six-row chest menu, slots 0 to 53 belong to the chest and 81 is the first hotbar
        // slot. A throw on slot 0 drops the coal entry, and a shift-click on the held stack of 5
        // chests adds it as an entry.
        out = Host.run(dir, "join Dev op", "/treasures givechest Dev copper 5 true", "/treasures editloot copper", "menu",
                "click 0 0 throw", "click 81 0 quick_move", "menu", "close", "/treasures spawn copper 3 64 3", "block 3 64 3", "inv");
        // A lone entry with weight 1 gives 100 % per draw; the editor prints it with a dot
        // decimal, unlike the preview's comma.
        has("menu", 0, "^menu \"Éditeur de butin Cuivre\"", "slot 0: minecraft:coal x1 \"Coal\" \\| minecraft:coal \\| Poids : 1 \\(≈ 100.0 % par tirage\\)");
        // A stack added this way gets weight 10, and both its minimum and maximum take the stack
        // size, 5.
        has("click 81 0 quick_move", 0, "Ajouté : fctreasures:copper_treasure_chest\\[.* \\(poids 10, quantité 5\\)");
        has("menu", 1, "slot 0: fctreasures:copper_treasure_chest x5 .* \\| Poids : 10 .*\\| Quantité : 5 \\|");
        has("close", 0, "Butin Cuivre enregistré \\(1 entrées\\) dans config/fctreasures/loot/copper.json");
        // The saved item id carries the stack's components in brackets, so the roll rebuilds the
        // exact item.
        JsonObject e = json("copper.json").getAsJsonArray("entries").get(0).getAsJsonObject();
        assertTrue(e.get("item").getAsString().startsWith("fctreasures:copper_treasure_chest["), out);
        assertEquals("10 5 5", e.get("weight") + " " + e.get("min") + " " + e.get("max"));
        // With maxItems 1 and one entry, every roll of this table yields exactly that stack of 5.
        has("block 3 64 3", 0, "Items:\\[\\{Slot:\\d+b,id:\"fctreasures:copper_treasure_chest\",count:5,components:\\{");
        // The hotbar stack is still there, so adding an entry copies the stack and does not take
        // it.
        has("inv", 0, "slot 0: fctreasures:copper_treasure_chest x5");
    }

    @Test
    void editorClampsValuesAndPagesOf45() throws Exception {
        // Builds 1 + 1 + 42 + 1 = 45 entries, exactly one 45-slot page. The bread's weight of
        // 99995 sits just under the cap that the later clicks must respect.
        put("casino/iron.json", "{'minItems':27,'maxItems':27,'entries':[{'item':'minecraft:coal'},{'item':'minecraft:bread','weight':99995}"
                + ",{'item':'minecraft:coal'}".repeat(42) + ",{'item':'minecraft:nope'}]}");
        // The console call fails because the editor needs a player. The slot-0 clicks and swaps
        // change the coal's quantity, the shift-click raises the bread's weight, and clicks on 46
        // and 47 target the item-count buttons. Click 53 turns the page, the 81/0/81 clicks carry
        // the key in, place it and put it back, the throw removes it again, and 51 saves.
        out = Host.run(dir, "join Dev op", "console treasures editloot iron", "/treasures givekey Dev iron 1 2",
                "/treasures editloot iron casino", "menu", "click 0 1", "click 0 1 quick_move", "click 0 0 swap", "click 0 2 swap",
                "click 0 4 swap", "click 0 1 swap", "click 1 0 quick_move", "click 46 0", "click 47 1", "menu", "click 53",
                "click 81", "click 0", "click 81", "menu", "click 0 0 throw", "menu", "click 51");
        has("console treasures editloot iron", 0, "\\[console\\] error: A player is required");
        // An unknown item stays in the list as a barrier marked as not found, so it is neither
        // lost nor silently dropped.
        has("menu", 0, "^menu \"Éditeur de butin casino Fer\"", "slot 44: minecraft:barrier x1 \"minecraft:nope\" \\| Objet introuvable",
                "slot 53: minecraft:arrow x1 \"Page suivante ▶\" \\| Page 1/2");
        // After the clicks the coal reads quantity 2, the bread's weight stops at 100000, and both
        // item counts stay at 27.
        has("menu", 1, "slot 0: minecraft:coal x2 \"Coal\" \\| minecraft:coal \\| Poids : 1 .* \\| Quantité : 2 \\| Enchantement aléatoire : aucun",
                "slot 1: minecraft:bread x1 \"Bread\" \\| minecraft:bread \\| Poids : 100000 ",
                "slot 46: minecraft:iron_nugget x27 \"Objets MIN par coffre : 27\"", "slot 47: minecraft:gold_nugget x27 ");
        // Placing the carried key adds a copy, uses component included, and the key stays on the
        // cursor.
        has("click 0", 0, "Ajouté : fctreasures:iron_key\\[fctreasures:key_uses=2,", "carried: fctreasures:iron_key x1");
        has("menu", 2, "slot 0: fctreasures:iron_key x1 .*Poids : 10 ", "slot 45: minecraft:arrow x1 \"◀ Page précédente\" \\| Page 2/2");
        // Page 2 holds only the new entry and offers no next page.
        assertFalse(at("menu", 2).matches("(?s).*(slot 1: |Page suivante).*"), out);
        // Throwing the only entry on page 2 brings the view back to page 1.
        has("menu", 3, "slot 0: minecraft:coal x2 ", "slot 53: minecraft:arrow ");
        // 45 loaded + 1 added − 1 thrown = 45 saved.
        has("click 51", 0, "Butin casino Fer enregistré \\(45 entrées\\) dans config/fctreasures/loot/casino/iron.json");
        JsonObject t = json("casino/iron.json");
        assertEquals(27, t.get("maxItems").getAsInt());
        assertEquals(2, t.getAsJsonArray("entries").get(0).getAsJsonObject().get("max").getAsInt());
    }

    @Test
    void cancelDiscardsSaveAppliesAtOnceAndCloseSavesChanges() throws Exception {
        put("iron.json", "{'entries':[{'item':'minecraft:coal'},{'item':'minecraft:bread'}]}");
        // Scenario order: edit and cancel, reopen and close without edits, then edit, save with
        // click 51, edit again and close. The info lines in between show when each change takes
        // effect.
        out = Host.run(dir, "join Dev op", "/treasures editloot iron", "click 0 0 throw", "click 52", "/treasures info",
                "/treasures editloot iron", "close", "/treasures editloot iron", "click 0", "click 51", "click 0 0 throw",
                "/treasures info", "close", "/treasures info");
        // Cancel drops the removal, so info still counts 2 entries.
        has("click 52", 0, "Modifications du butin Fer annulées");
        has("/treasures info", 0, "Fer : clé 4 usage\\(s\\), 2 entrée");
        // Closing an editor that has no changes saves nothing.
        assertFalse(at("close", 0).contains("enregistré"), out);
        has("click 51", 0, "Butin Fer enregistré \\(2 entrées\\)");
        // The throw after the explicit save is not applied yet, so info still shows 2.
        has("/treasures info", 1, "Fer : clé 4 usage\\(s\\), 2 entrée");
        // Close saves the pending removal, and info then counts 1; the remaining entry is the
        // bread.
        has("close", 1, "Butin Fer enregistré \\(1 entrées\\)");
        has("/treasures info", 2, "Fer : clé 4 usage\\(s\\), 1 entrée");
        assertEquals("minecraft:bread", json("iron.json").getAsJsonArray("entries").get(0).getAsJsonObject().get("item").getAsString());
    }
}
