/*
 * End-to-end tests of casino chests, the casino HUD, opening effects and Rarity. Each test feeds
 * console lines to a host process through Host and checks the text printed for each input line.
 * run writes a config.json with spawning disabled plus the test's own keys, and put writes loot
 * tables. has and count look inside the block printed for the n-th occurrence of an input line.
 */
package fr.daldano.treasures;

import static fr.daldano.treasures.casino.Rarity.*;
import static org.junit.jupiter.api.Assertions.*;

import fr.daldano.treasures.client.CasinoHud;
import fr.daldano.treasures.config.LootTable.Entry;
import fr.daldano.treasures.net.CasinoHudPayload;
import java.nio.file.*;
import java.util.*;
import net.minecraft.commands.arguments.item.ItemParser.ItemResult;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J14 casino menu, J15 HUD (payload codec crossed in the host), J16 effects; Rarity. */
class CasinoTest {
    /**
     * One entry that always gives exactly 5 diamonds with legendary rarity, so "x5" and "diamond
     * x5" identify the prize.
     */
    private static final String DIAMONDS = "{'entries':[{'item':'minecraft:diamond','min':5,'max':5,'rarity':'legendary'}]}";
    @TempDir Path dir;
    private String out;

    private void put(String name, String json) throws Exception {
        Host.write(dir, "config/fctreasures/" + name, json);
    }

    private void run(String cfg, List<String> lines) throws Exception {
        // cfg must start with a comma, because it is spliced in after the spawning object;
        // Host.write turns each ' into ".
        put("config.json", "{'spawning':{'enabled':false}" + cfg + "}");
        out = Host.run(dir, lines.toArray(String[]::new));
    }

    private int count(String line, int n, String part) {
        // The limit of -1 keeps trailing empty pieces, so a match at the very end still counts;
        // the number of matches is the number of pieces minus one. Pattern.quote makes parts such
        // as "[chat" literal.
        return Host.block(out, line, n).split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    private void has(String line, int n, String... parts) {
        for (String p : parts) assertTrue(Host.block(out, line, n).contains(p), p + " in:\n" + out);
    }

    @Test
    void menuRollsSlowsLandsRevealsThenOpensTheLoot() throws Exception {
        put("loot/casino/iron.json", DIAMONDS);
        run(",'casino':{'spinSteps':16}", List.of("join Bob op vanilla", "/treasures spawncasino iron 3 64 3",
                "/treasures givekey Bob iron", "use 3 64 3", "menu", "effects", "tick 109", "effects", "tick 1", "effects",
                "tick 1", "menu", "tick 19", "menu", "effects", "tick 29", "menu", "tick 1", "menu"));
        has("menu", 0, "\"Casino Fer\"", "\"▼\"");
        // Checks three counts: no "x5" in the first menu, 15 "hat" matches in the effects after
        // tick 109, and no levelup yet at that point.
        assertEquals(List.of(0, 15, 0), List.of(count("menu", 0, "x5"), count("effects", 1, "hat"), count("effects", 1, "levelup")), out);
        has("effects", 2, "player.levelup");
        has("menu", 1, "4: minecraft:hopper x1 \"★ GAGNÉ ★\"", "13: minecraft:diamond x5");
        has("menu", 2, "4: minecraft:nether_star x1 \"Ton butin Fer\"", "13: minecraft:diamond x5");
        assertEquals(25, count("menu", 2, "magenta_stained_glass_pane"), out);
        assertEquals(3, count("effects", 3, "firework_rocket"), out);
        has("menu", 3, "\"Casino Fer\"");
        has("menu", 4, "\"Ton butin Fer\"", "diamond x5");
    }

    @Test
    void menuStyleSilentEarlyCloseFarAndLeaving() throws Exception {
        for (String t : List.of("iron", "casino/iron")) put("loot/" + t + ".json", DIAMONDS);
        run(",'casino':{'sounds':false,'style':'menu'}", List.of("join Dev op", "/treasures casino on", "/treasures spawn iron 3 64 3 true",
                "/treasures spawncasino iron 5 64 3", "/treasures spawn iron 7 64 3 true", "/treasures givekey Dev iron 1 9",
                "use 3 64 3", "menu", "tick 20", "effects", "close", "tick 1", "menu", "effects", "use 5 64 3", "tp 100 64 100",
                "close", "tick 1", "menu", "inv", "join Bob op vanilla", "/treasures givekey Bob iron", "use 7 64 3", "effects",
                "leave Bob", "tick 1", "effects"));
        has("menu", 0, "\"Casino Fer\"");
        has("menu", 1, "\"Coffre au trésor Fer\"");
        has("effects", 1, "item.totem.use");
        has("menu", 2, "no menu open");
        has("inv", 0, "diamond x5");
        has("effects", 3, "block.chest.close");
        // The sum is zero only if neither the "hat" nor the firework_rocket effect was printed.
        assertEquals(0, count("effects", 0, "hat") + count("effects", 3, "firework_rocket"), out);
    }

    @Test
    void hudShowsRarestPrizeTiesSharedThenOpensTheMenu() throws Exception {
        put("loot/casino/iron.json", "{'minItems':2,'maxItems':2,'entries':[{'item':'minecraft:coal'},"
                + "{'item':'minecraft:ender_pearl','min':17,'max':17,'rarity':'epic'}]}");
        List<String> l = new ArrayList<>(List.of("join Dev op", "/treasures spawncasino iron 3 64 3", "/treasures givekey Dev iron 1 20",
                "use 3 64 3", "wait 0.2", "hud", "use 3 64 3", "tick 1", "hud", "tick 16", "menu", "tick 1", "menu", "close"));
        // Eleven more rounds follow the two earlier hud lines, giving HUD blocks 0 to 12; the
        // final hud after the wait is block 13.
        for (int i = 0; i < 11; i++) l.addAll(List.of("use 3 64 3", "wait 0.1", "hud", "tick 20", "close"));
        l.addAll(List.of("wait 1", "hud"));
        run(",'casino':{'hudRevealSeconds':1},'dispensers':{'defaultMode':'unlimited'}", l);
        // The key was given with 20 uses and has been used once, so it shows 19.
        has("hud", 0, "\"COFFRE FER\"", "clé : 19\"", "\"» ÉPIQUE «\"", "\"+2 autre(s)",
                "challenge_complete");
        assertEquals(0, count("use 3 64 3", 1, "[chat") + count("hud", 1, "sound"), out);
        has("menu", 0, "no menu open");
        has("menu", 1, "\"Ton butin Fer\"", "coal x1");
        Set<String> prizes = new HashSet<>();
        // The greedy (?s).* keeps the last quoted "N × item" string in each block.
        for (int i = 0; i < 13; i++) prizes.add(Host.block(out, "hud", i).replaceAll("(?s).*\"(\\d+ × [^\"]+)\".*", "$1"));
        // Ender pearls stack to 16, so the 17 pearls arrive as a stack of 16 and a stack of 1, and
        // these are the only prize texts seen.
        assertEquals(Set.of("1 × Ender Pearl", "16 × Ender Pearl"), prizes, out);
        has("hud", 13, "0 strings");
    }

    @Test
    void anEmptyPrizeIsIgnoredByTheClient() throws Exception {
        // A payload whose prize is ItemStack.EMPTY must leave the static field current null; the
        // field is read by reflection.
        CasinoHud.show(new CasinoHudPayload(0, null, null, ItemStack.EMPTY, 0, 0, 20, true));
        var f = CasinoHud.class.getDeclaredField("current");
        f.setAccessible(true);
        assertNull(f.get(null));
    }

    @Test
    void effectsOnSpawnUnlockVanishAndWinEffectsOff() throws Exception {
        for (String t : List.of("copper", "netherite")) put("loot/" + t + ".json", DIAMONDS);
        run(",'opening':{'rareWinEffects':false}", List.of("join Dev op", "/treasures spawn copper 3 64 3 true",
                "/treasures spawn netherite 5 64 3 true", "/treasures givekey Dev copper", "/treasures givekey Dev netherite",
                "effects", "use 3 64 3", "close", "effects", "hold 1", "use 5 64 3", "close", "effects", "/treasures clear", "effects"));
        assertEquals(List.of(2, 2), List.of(count("effects", 0, "scale=1.2} x20"), count("effects", 0, "[shape=STAR")), out);
        has("effects", 1, "totem_of_undying x10 ", "volume 0.7 pitch 0.8\n");
        has("effects", 2, "totem_of_undying x50 ", "firework x30", "volume 0.7 pitch 1.4", "complete block at 5 64 3 volume 0.6");
        assertEquals(0, count("effects", 1, "minecraft:firework") + count("effects", 2, "firework_rocket"), out);
        assertEquals(2, count("effects", 3, "reverse_portal x60"), out);
    }

    @Test
    void winEffectsScaleWithRarityAndSpiralLife() throws Exception {
        String[] tier = {"copper", "iron", "emerald", "diamond"}, rarity = {"Peu commun", "RARE", "épique", "legendaire"};
        String[] sound = {"", "amethyst_block.chime", "beacon.activate", "item.totem.use"};
        int[] rockets = {0, 1, 1, 3}, spiral = {0, 80, 195, 360};
        List<String> l = new ArrayList<>(List.of("join Dev op"));
        for (int i = 0; i < 4; i++) {
            put("loot/" + tier[i] + ".json", "{'entries':[{'item':'minecraft:coal','rarity':'" + rarity[i] + "'}]}");
            l.addAll(List.of("/treasures spawn " + tier[i] + " " + i + " 64 5 true", "/treasures givekey Dev " + tier[i]));
        }
        for (int i = 0; i < 4; i++) l.addAll(List.of("effects", "hold " + i, "use " + i + " 64 5", "close", "effects", "tick 100"));
        l.add("effects");
        run("", l);
        for (int i = 0; i < 4; i++) {
            has("effects", 2 * i + 1, sound[i]);
            assertEquals(List.of(rockets[i], spiral[i]), List.of(count("effects", 2 * i + 1, "firework_rocket"),
                    count("effects", 2 * i + 2, "scale=1.2} x1 ")), out);
        }
    }

    @Test
    void rarityOfBestAndByIndex() throws Exception {
        Entry e = new Entry("x", 1, 1, 1), a = new Entry("a", 97, 1, 1), b = new Entry("b", 1, 1, 1), b2 = new Entry("b", 1, 1, 1);
        int[] w = {15, 14, 7, 6, 3, 2, 1, 1};
        for (int i = 0; i < 8; i++) assertEquals(byIndex((i + 1) / 2), of(new Entry("x", w[i], 1, 1), 100 + i / 7));
        // A second argument of 0 gives COMMON.
        assertEquals(COMMON, of(e, 0));
        e.rarity = "junk";
        b2.rarity = " Peu-Commun ";
        // "junk" is not a known rarity, so it falls back to the computed LEGENDARY, as with 1
        // against 101. " Peu-Commun " is trimmed and read as UNCOMMON.
        assertEquals(List.of(LEGENDARY, UNCOMMON), List.of(of(e, 101), of(b2, 101)));
        // Indexes out of range are clamped to the first and last rarity.
        assertEquals(List.of(COMMON, LEGENDARY), List.of(byIndex(-1), byIndex(9)));
        a.resolved = new ItemResult(Items.HOPPER.builtInRegistryHolder(), DataComponentPatch.EMPTY);
        b.resolved = b2.resolved = new ItemResult(Items.NETHER_STAR.builtInRegistryHolder(), DataComponentPatch.EMPTY);
        List<Entry> t = List.of(a, b, b2, e);
        // The second arguments of a, b, b2 and e sum to 100. The nether star matches b, whose 1
        // against 100 maps to byIndex(3), EPIC, which beats the hopper's 97. The lightning rod
        // matches no entry, so it gives COMMON.
        assertEquals(EPIC, best(List.of(new ItemStack(Items.NETHER_STAR), new ItemStack(Items.HOPPER)), t));
        assertEquals(COMMON, best(List.of(new ItemStack(Items.LIGHTNING_ROD)), t));
    }
}
