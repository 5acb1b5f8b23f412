/*
 * Plays scripted server sessions covering opening natural and admin chests with keys, breaking
 * them, and the loot they roll. Tests write config.json and loot tables into a temporary config
 * folder, run the script through Host, and check the transcript by command line and occurrence
 * with has, lacks and count. Tick counts are chosen around the despawn countdowns so that a block
 * dump lands just before or just after a chest vanishes. One test keeps a Host open between two
 * send calls, because the coordinates of naturally spawned chests are only known from the first
 * call's list output.
 */
package fr.daldano.treasures;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J12 opening natural chests, J19 breaking, J24 loot rolls. */
class OpeningTest {
    /**
     * Prefix of messages sent to the second player, who is the current actor after "as Bob".
     */
    private static final String B = "[chat Bob] [Trésor] ";
    @TempDir Path dir;
    private String out;

    private void put(String name, String json) throws Exception {
        // Paths are relative to config/fctreasures, not to its loot subfolder, so loot tables are
        // passed as "loot/…".
        Host.write(dir, "config/fctreasures/" + name, json);
    }

    private String at(String line, int n) {
        // Returns the output of the n-th, zero-based, occurrence of a script line, without
        // flattening.
        return Host.block(out, line, n);
    }

    private void has(String line, int n, String... parts) {
        for (String p : parts) assertTrue(at(line, n).contains(p), p + " in:\n" + out);
    }

    private void lacks(String line, int n, String part) {
        assertFalse(at(line, n).contains(part), out);
    }

    private int count(String line, int n, String part) {
        // Pattern.quote makes brackets and braces literal, and limit −1 keeps trailing empty
        // pieces, so a match at the very end still counts. For example, "a|x|a" split on "a" gives
        // ["", "|x|", ""], which is 3 − 1 = 2.
        return at(line, n).split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    void rightKeyOpensTheLootThenTheChestVanishes() throws Exception {
        // First use has no key and the second has a copper key, so both fail. "hold 1" selects the
        // iron key with 2 uses before the third use. The second player is then refused, and after
        // the close, tick 590 stays under the 30 s countdown (600 ticks at 20 per second) while
        // tick 30 more passes it.
        out = Host.run(dir, "join Dev op", "join Bob", "as Dev", "/treasures spawn iron 3 64 3 true", "effects",
                "use 3 64 3", "/treasures givekey Dev copper", "/treasures givekey Dev iron 1 2", "use 3 64 3", "effects",
                "hold 1", "use 3 64 3", "effects", "menu", "/treasures list", "as Bob", "use 3 64 3", "as Dev", "close", "inv",
                "tick 590", "block 3 64 3", "tick 30", "block 3 64 3", "effects", "/treasures list", "/treasures info");
        has("use 3 64 3", 0, "Ce coffre Fer est verrouillé.");
        has("use 3 64 3", 1, "Cette clé ne correspond pas");
        // Both failed uses play the locked sound to the user alone.
        assertEquals(2, count("effects", 1, "notify Dev minecraft:block.chest.locked"), out);
        // The key goes from 2 uses to 1, and the message gives the 30 s countdown that begins
        // after closing.
        has("use 3 64 3", 2, "Ta clé Fer a encore 1 utilisation(s).", "déverrouillé un coffre Fer !", "disparaîtra 30 s après");
        has("effects", 2, "particle minecraft:totem_of_undying", "sound minecraft:entity.player.levelup");
        // The title must be followed by at least one slot numbered 0 to 26, so the loot sits in a
        // single 27-slot chest.
        assertTrue(at("menu", 0).matches("(?s)menu \"Coffre au trésor Fer\".*\n  slot (1?\\d|2[0-6]): .*"), out);
        has("/treasures list", 0, "• Fer (ouvert) (admin) [3 64 3]");
        // The chest stays locked to whoever opened it, so the second player is refused.
        has("use 3 64 3", 3, B + "Ce coffre a déjà été ouvert par Dev.");
        // An iron find is not broadcast.
        assertFalse(out.contains("a trouvé un coffre"), out);
        // The copper key failed to match and still has 5 of 5 uses; the iron key dropped to 1 of
        // 2.
        has("inv", 0, "Utilisations : 5 / 5", "Utilisations : 1 / 2");
        has("block 3 64 3", 0, "treasure_chest");
        has("block 3 64 3", 1, "minecraft:air");
        // Vanishing plays a teleport sound and drops leftover items as item entities.
        has("effects", 3, "minecraft:entity.enderman.teleport", "entity minecraft:item ");
        lacks("/treasures list", 1, "[3 64 3]");
        // With the default config an admin chest that vanishes queues no respawn.
        has("/treasures info", 0, "Respawns en attente : 0");
    }

    @Test
    void lastUseBreaksKeyRareTiersAnnouncedBypassOpens() throws Exception {
        // "2 1" gives two diamond keys with one use each; the use breaks one, which leaves exactly
        // one, and the diamond tier is broadcast. An op other than the opener may still open the
        // chest.
        out = Host.run(dir, "join Bob", "join Dev op", "/treasures spawn diamond 3 64 3 true", "/treasures givekey Dev diamond 2 1",
                "use 3 64 3", "close", "inv", "as Bob", "op Bob", "use 3 64 3", "menu");
        has("use 3 64 3", 0, "Ta clé Diamant s'est brisée.", B + "✦ Dev a trouvé un coffre Diamant !");
        assertEquals(1, count("inv", 0, "diamond_key"), out);
        has("menu", 0, "\"Coffre au trésor Diamant\"");
    }

    @Test
    void configDrivesCountdownDropsLockCoordsRespawn() throws Exception {
        // Turns off natural spawning and leftover drops, respawns admin chests, unlocks chests
        // from their opener, puts coordinates in broadcasts, and cuts the iron countdown to 5 s.
        put("config.json", "{'spawning':{'enabled':false},'despawn':{'dropLeftovers':false},'adminChests':{'respawnAfterDespawn':true},"
                + "'opening':{'lockToOpener':false},'announcements':{'includeCoordinates':true},"
                + "'tiers':{'iron':{'despawnAfterCloseSeconds':5}}}");
        // The first chest is closed, reopened and closed again, then ticked 60 twice. If each
        // close restarts the countdown, it is still there after 3 s and gone after 6 s. The chest
        // at 7 64 3 is spawned with false and must outlive 200 ticks.
        out = Host.run(dir, "join Bob", "join Dev op", "/treasures spawn iron 3 64 3 true", "/treasures spawn iron 7 64 3 false",
                "/treasures spawn diamond 5 64 3 true", "/treasures givekey Dev iron 2 1", "/treasures givekey Dev diamond",
                "use 3 64 3", "close", "as Bob", "use 3 64 3", "menu", "close", "tick 60", "as Dev", "use 3 64 3", "close",
                "effects", "tick 60", "block 3 64 3", "tick 60", "block 3 64 3", "effects", "hold 1", "use 7 64 3", "close",
                "tick 200", "block 7 64 3", "hold 2", "use 5 64 3", "/treasures list", "/treasures info");
        has("use 3 64 3", 0, "disparaîtra 5 s après");
        has("menu", 0, "\"Coffre au trésor Fer\"");
        has("block 3 64 3", 0, "treasure_chest");
        has("block 3 64 3", 1, "minecraft:air");
        // The chest vanished with its teleport sound but dropped no item entity, since
        // dropLeftovers is false.
        has("effects", 1, "minecraft:entity.enderman.teleport");
        lacks("effects", 1, "entity minecraft:item ");
        has("use 7 64 3", 0, "déverrouillé un coffre Fer");
        // A chest spawned with false shows no countdown and stays after 10 s.
        lacks("use 7 64 3", 0, "disparaîtra");
        has("block 7 64 3", 0, "treasure_chest");
        has("use 5 64 3", 0, B + "✦ Dev a trouvé un coffre Diamant en 5 64 3 (minecraft:overworld) !");
        // Only the opened diamond chest is still tracked; the iron chest spawned with false is not
        // counted.
        has("/treasures list", 0, "actifs : 1\n");
        // The vanished admin iron chest queued one respawn because respawnAfterDespawn is true.
        has("/treasures info", 0, "Respawns en attente : 1 ");
    }

    @Test
    void breakSparesProtectedAndOwnedChestsFreesOthers() throws Exception {
        // Every new chunk gets an iron chest, so natural chests exist around the player after a
        // few ticks.
        put("config.json", "{'spawning':{'newChunks':{'chancePerChunk':1},'tierWeights':{'iron':1}}}");
        try (Host h = new Host(dir)) {
            // Admin chests list as "• Fer (admin) [", so the regex, which needs "[" right after
            // the name, only captures natural chests.
            Matcher m = Pattern.compile("• Fer \\[(\\S+ \\S+ \\S+)]").matcher(h.send("join Dev op", "join Bob", "as Dev", "tick 5",
                    "/treasures spawn iron 3 64 3 true", "/treasures spawncasino iron 5 64 3", "/treasures list"));
            // Takes the first two natural chests; if either is missing it stays "", and the later
            // asserts fail.
            String a = m.find() ? m.group(1) : "", b = m.find() ? m.group(1) : "";
            // Chest a is opened and closed by the op player. The second player then tries to break
            // the admin chest, the casino chest, the opened chest a and the untouched chest b.
            out = h.send("/treasures givekey Dev iron", "tp " + a, "use " + a, "close", "as Bob", "break 3 64 3",
                    "break 5 64 3", "break " + a, "break " + b, "block " + a, "block " + b, "as Dev", "/treasures list",
                    "/treasures info", "tick 620", "/treasures info");
            // Admin and casino chests refuse to be broken.
            for (String x : List.of("3", "5")) has("break " + x + " 64 3", 0, B + "Ce coffre Fer est protégé");
            has("break " + a, 0, B + "Ce coffre a été ouvert par Dev : tu ne peux pas le détruire.");
            has("block " + a, 0, "treasure_chest");
            // An unopened natural chest breaks, leaves the registry and queues a respawn.
            has("block " + b, 0, "minecraft:air");
            lacks("/treasures list", 0, "[" + b + "]");
            has("/treasures info", 0, "Respawns en attente : 1 ");
            // After 620 ticks the 30 s countdown of opened chest a has run out, so a second
            // respawn is pending.
            has("/treasures info", 1, "Respawns en attente : 2 ");
        }
    }

    @Test
    void rollsAreDistinctWeightedSplitAndNotRepeated() throws Exception {
        put("config.json", "{'spawning':{'enabled':false}}");
        // Nine items are asked for, but only four valid entries exist. The 40 pearls split into
        // stacks of 16 + 16 + 8, the two swords into two single stacks, and each key is one stack,
        // so 3 + 2 + 1 + 1 = 7 slots; the unknown item adds nothing.
        put("loot/iron.json", "{'minItems':9,'maxItems':9,'entries':[{'item':'minecraft:ender_pearl','min':40,'max':40},"
                + "{'item':'minecraft:diamond_sword','min':2,'max':2,'enchantLevels':30},{'item':'fctreasures:copper_key'},"
                + "{'item':'fctreasures:emerald_key','uses':7},{'item':'minecraft:nope'}]}");
        // Coal has weight 2 and quantity 1 to 2, and bread has weight 1 and quantity 1, so one
        // draw yields coal1, coal2 or bread1.
        put("loot/copper.json", "{'maxItems':1,'entries':[{'item':'minecraft:coal','weight':2,'max':2},{'item':'minecraft:bread'}]}");
        // A weight of 1000000 against 1 makes coal the draw in practice.
        put("loot/diamond.json", "{'maxItems':1,'entries':[{'item':'minecraft:coal','weight':1000000},{'item':'minecraft:bread'}]}");
        out = Host.run(dir, "join Dev op", "/treasures spawn iron 3 64 3", "/treasures spawn diamond 3 64 5",
                "/treasures spawn copper 5 64 3", "/treasures spawn copper 7 64 3", "/treasures spawn copper 9 64 3",
                "/treasures spawn copper 11 64 3", "block 3 64 3", "block 3 64 5", "block 5 64 3", "block 7 64 3",
                "block 9 64 3", "block 11 64 3");
        String i = "block 3 64 3";
        assertEquals(7, count(i, 0, "{Slot:"), out);
        // The two full 16-pearl stacks are counted here; the 8-stack is checked separately.
        assertEquals(2, count(i, 0, "ender_pearl\",count:16}"), out);
        assertEquals(2, count(i, 0, "diamond_sword\",count:1,components:{\"minecraft:enchantments\""), out);
        // A key drawn as loot gets full uses: 5 by default for copper, and the entry's 'uses' of 7
        // for emerald.
        has(i, 0, "ender_pearl\",count:8}", "copper_key\",count:1,components:{\"fctreasures:key_uses\":5,\"fctreasures:key_max_uses\":5}}",
                "emerald_key\",count:1,components:{\"fctreasures:key_uses\":7,\"fctreasures:key_max_uses\":7,\"minecraft:custom_data\"");
        // Some slot index above 6 shows the 7 stacks are spread over the chest rather than packed
        // into its first slots.
        assertTrue(Pattern.compile("Slot:(\\d+)b").matcher(at(i, 0)).results().anyMatch(r -> Integer.parseInt(r.group(1)) > 6), out);
        has("block 3 64 5", 0, "coal\",count:1}]");
        Set<String> draws = new HashSet<>();
        for (int x = 5; x <= 9; x += 2) {
            // Each chest must hold exactly one stack, with a one-digit count.
            Matcher m = Pattern.compile("Items:\\[\\{Slot:\\d+b,id:\"minecraft:(\\w+)\",count:(\\d)}]").matcher(at("block " + x + " 64 3", 0));
            assertTrue(m.find(), out);
            draws.add(m.group(1) + m.group(2));
        }
        // Three chests in a row give all three possible outcomes, so consecutive rolls of a table
        // do not repeat an outcome.
        assertEquals(Set.of("coal1", "coal2", "bread1"), draws);
        assertEquals(1, count("block 11 64 3", 0, "{Slot:"), out);
    }
}
