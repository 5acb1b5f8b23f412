/*
 * Covers the spawn, spawncasino, spawnnear, list and clear commands through scripted server
 * sessions. Each test may write a partial config.json with cfg, runs its script through Host, and
 * checks the transcript with plain substring tests. at parses the coordinates that spawnnear
 * reports, so the following script lines can inspect that exact block. Tests that must react to
 * those coordinates, or switch mods and config between commands, keep one Host open and call send
 * several times.
 */
package fr.daldano.treasures;

import static fr.daldano.treasures.Host.block;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J9–J11: spawn and spawncasino, spawnnear, list and clear. */
class SpawnCommandsTest {
    /**
     * Captures the three coordinates of a spawnnear result; negative values are allowed.
     */
    private static final Pattern AT = Pattern.compile("apparu en \\[(-?\\d+) (-?\\d+) (-?\\d+)]");
    /**
     * The shared start of a spawnnear failure; the last test also checks the reason that follows.
     */
    private static final String FAIL = "error: Aucun emplacement valide trouvé autour de Dev";
    @TempDir Path dir;

    // A partial config.json. Spawning is off where ticks run, so no chest appears on its own.
    private void cfg(String json) throws Exception {
        Host.write(dir, "config/fctreasures/config.json", json);
    }

    private static void has(String out, String... parts) {
        for (String p : parts) assertTrue(out.contains(p), p + " in:\n" + out);
    }

    private static int[] at(String out) {
        Matcher m = AT.matcher(out);
        assertTrue(m.find(), out);
        // Only the first match is read, so a transcript must report a single spawnnear success
        // before it.
        return new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))};
    }

    @Test
    void spawnPlacesATrackedChestWithLootAtThePlayer() throws Exception {
        // Without coordinates the chest goes where the player stands, 0 64 0 here.
        String out = Host.run(dir, "join Dev op", "/treasures spawn copper", "block 0 64 0", "/treasures list");
        has(out, "[chat Dev] Coffre Cuivre placé en 0, 64, 0 (disparaît après ouverture).");
        String b = block(out, "block 0 64 0");
        // A chest from spawn is an admin NATURAL chest, non-persistent, facing north, and already
        // filled.
        has(b, "copper_treasure_chest[facing=north]", "NATURAL\",ChestId");
        has(b, "Persistent:0b,Admin:1b", "Items:[{");
        has(block(out, "/treasures list"), "• Cuivre (admin) [0 64 0]");
    }

    @Test
    void placeMakesPersistentChestsDispensersOrFails() throws Exception {
        // With spawnedChestsDespawn false, a spawn without the true/false flag makes a permanent
        // chest.
        cfg("{\"adminChests\":{\"spawnedChestsDespawn\":false}}");
        // The script spawns on 3 64 0 twice (the second attempt must fail), then a casino chest
        // with and without the flag, then tries a position far from any loaded chunk.
        String out = Host.run(dir, "join Dev op", "/treasures spawn iron 3 64 0", "block 3 64 0", "/treasures spawn iron 3 64 0",
                "/treasures spawncasino diamond -3 64 0", "block -3 64 0", "/treasures spawncasino emerald 0 64 3 true",
                "block 0 64 3", "/treasures spawn copper 500 64 500", "/treasures list");
        has(out, "Coffre Fer placé en 3, 64, 0 (permanent).");
        String b = block(out, "block 3 64 0");
        has(b, "NATURAL", "Persistent:1b", "Items:[{");
        assertEquals("[chat Dev] error: Impossible de placer le coffre ici.\n", block(out, "/treasures spawn iron 3 64 0", 1));
        has(out, "Coffre casino Diamant placé en -3, 64, 0 (distributeur permanent).");
        b = block(out, "block -3 64 0");
        // A permanent casino chest becomes an empty dispenser rather than a chest of loot.
        has(b, "DISPENSER", "Admin:1b", "Items:[]");
        b = block(out, "block 0 64 3");
        has(b, "emerald_casino_chest", "Persistent:0b", "Items:[{");
        has(block(out, "/treasures spawn copper 500 64 500"), "error: That position is not loaded");
        String list = block(out, "/treasures list");
        // Permanent chests are not tracked, so only the emerald casino chest counts as active.
        has(list, "actifs : 1\n", "• Émeraude (admin) [0 64 3]");
    }

    @Test
    void chestFacesTheSource() throws Exception {
        // The console spawns with no coordinates, then at 0 64 5. The player spawns at 3 64 1 and
        // at 1 64 −3, then looks toward +x and spawns where it stands.
        String out = Host.run(dir, "join Dev op", "console treasures spawn copper", "console treasures spawn iron 0 64 5",
                "/treasures spawn iron 3 64 1", "/treasures spawn iron 1 64 -3", "look 10 64 0", "/treasures spawn emerald",
                "block 0 64 5", "block 3 64 1", "block 1 64 -3", "block 0 64 0");
        has(out, "[console] Coffre Cuivre placé en 0, 64, 0");
        // The player's copy of the console result arrives as a "[Server: …" relay.
        has(out, "[chat Dev] [Server: Coffre Fer placé en 0, 64, 5");
        has(block(out, "block 0 64 5"), "[facing=north]");
        // From the source at 0 64 0 the x offset of 3 outweighs the z offset of 1, so the chest
        // faces west, toward −x.
        has(block(out, "block 3 64 1"), "[facing=west]");
        has(block(out, "block 1 64 -3"), "[facing=south]");
        // Spawned where the player stands, the chest faces against the look direction: looking
        // east, it faces west.
        has(block(out, "block 0 64 0"), "emerald_treasure_chest[facing=west]");
    }

    @Test
    void spawnNearPutsAChestInTheRingAndLinksIt() throws Exception {
        try (Host h = new Host(dir)) {
            String out = h.send("join Dev op", "/treasures spawnnear Dev netherite");
            int[] p = at(out);
            // Horizontal distance from the player at the origin: the chest must land in a ring
            // from 23 to 65 blocks.
            double d = Math.hypot(p[0], p[2]);
            assertTrue(out.contains("Coffre Netherite apparu en [") && d >= 23 && d <= 65, out);
            String xyz = p[0] + " " + p[1] + " " + p[2], b = h.send("block " + xyz, "/treasures list");
            has(b, "netherite_treasure_chest", "• Netherite (admin) [" + xyz + "]");
        }
    }

    @Test
    void spawnNearNeedsALoadedFreeUnclaimedSpot() throws Exception {
        // Chests must be 200 blocks apart, a claim blocks 8 chunks around it, and spawnnear always
        // tries underground.
        cfg("{\"spawning\":{\"enabled\":false,\"minDistanceBetweenChests\":200,\"claimBufferChunks\":8,\"undergroundChance\":1}}");
        // Starts the host with the ftbchunks mod so the claim command works.
        try (Host h = new Host(dir, "--mods", "ftbchunks")) {
            // An untracked (persistent) chest keeps no other away; a tracked one does.
            String out = h.send("join Dev op", "/treasures spawn copper 0 64 0 false", "/treasures spawnnear Dev");
            int y = at(out)[1];
            assertTrue(y == 10 || y == 64, "cave floor or surface: " + out);
            // The first tracked chest is within 200 blocks, so a second spawnnear finds no spot.
            has(h.send("/treasures spawnnear Dev"), FAIL);
            // The nether is checked on its own, so the overworld chest does not block this spawn.
            out = h.send("tp 0 40 0 minecraft:the_nether", "tick", "/treasures spawnnear Dev");
            assertEquals(32, at(out)[1], "nether: only the cave floor");
            // Clearing removes the distance block, but the claim on chunk 0 0 and its buffer now
            // cover the area.
            out = h.send("/treasures clear", "tp 0 64 0 minecraft:overworld", "claim ftbchunks 0 0", "/treasures spawnnear Dev");
            has(out, FAIL);
            // cfg replaces the whole file, so this only widens the ring to 120–200 blocks; reload
            // applies it. The failure message then names the possible reasons.
            cfg("{\"spawning\":{\"aroundPlayers\":{\"minDistance\":120,\"maxDistance\":200}}}");
            out = h.send("/treasures reload", "/treasures spawnnear Dev");
            has(out, FAIL + " (zone protégée, chunks non chargés ou terrain inadapté).");
        }
    }

    @Test
    void listCountsPerDimensionAndShowsTheNearestFifteen() throws Exception {
        // The nether's limit is lowered to 5; the overworld shows the default of 80 in the list.
        cfg("{\"spawning\":{\"enabled\":false,\"maxActivePerDimensionOverride\":{\"minecraft:the_nether\":5}}}");
        List<String> lines = new ArrayList<>(List.of("join Dev op", "tp 0 40 0 minecraft:the_nether", "tick",
                "/treasures spawn iron", "tp 0 64 0 minecraft:overworld"));
        // Spawns 17 copper chests at x = 64, 60 … 0, farthest first, so the list's nearest-first
        // order is not the order they were added.
        for (int i = 16; i >= 0; i--) lines.add("/treasures spawn copper " + 4 * i + " 64 3");
        // Opening the chest at 0 64 3 shows the "(ouvert)" mark on the nearest entry.
        lines.addAll(List.of("/treasures givekey Dev copper", "use 0 64 3", "close", "/treasures list",
                "/treasures list minecraft:overworld", "/treasures list minecraft:the_nether"));
        String out = Host.run(dir, lines.toArray(String[]::new));
        String all = block(out, "/treasures list");
        // 17 overworld + 1 nether = 18 active.
        has(all, "actifs : 18\n[chat Dev] - minecraft:overworld : 17/80\n[chat Dev] - minecraft:the_nether : 1/5\n");
        List<String> shown = block(out, "/treasures list minecraft:overworld").lines().filter(l -> l.contains("•")).toList();
        assertEquals(15, shown.size(), out);
        assertTrue(shown.get(0).endsWith("• Cuivre (ouvert) (admin) [0 64 3] minecraft:overworld"), out);
        // The i-th nearest chest sits at x = 4i; the last two, x = 60 and 64, are folded into "…
        // (2 autres)".
        for (int i = 1; i < 15; i++) assertTrue(shown.get(i).endsWith("(admin) [" + 4 * i + " 64 3] minecraft:overworld"), out);
        has(out, "… (2 autres)");
        String nether = block(out, "/treasures list minecraft:the_nether");
        assertTrue(nether.endsWith("1/5\n[chat Dev] • Fer (admin) [0 40 0] minecraft:the_nether\n"), nether);
    }

    @Test
    void clearRemovesLoadedUnregistersUnloadedAndCancelsRespawns() throws Exception {
        // Unopened admin chests expire after 1 s and queue a respawn when they do.
        cfg("{\"spawning\":{\"enabled\":false,\"unopenedLifetimeSeconds\":1},"
                + "\"adminChests\":{\"expireUnopened\":true,\"respawnAfterDespawn\":true}}");
        // The nether chest stays loaded (Dev is there) and must survive a clear of the overworld.
        String out = Host.run(dir, "join Dev op", "/treasures spawn copper", "tick 100", "tp 1000 64 1000", "tick",
                "/treasures spawn diamond", "tp 0 40 0 minecraft:the_nether", "tick", "/treasures spawn iron",
                "console treasures spawn emerald 5 64 5", "/treasures clear minecraft:overworld", "/treasures list",
                "/treasures info", "tp 0 64 0 minecraft:overworld", "block 5 64 5", "block 1000 64 1000", "tp 1000 64 1000",
                "tick 20", "block 1000 64 1000");
        // The loaded console chest goes at once, the unloaded diamond chest is removed when its
        // chunk loads, and the copper respawn is cancelled.
        has(out, "[chat Dev] 2 coffre(s) supprimé(s) (1 immédiatement, 1 disparaîtront au chargement de leur chunk), "
                + "1 respawn(s) annulé(s).");
        has(block(out, "block 5 64 5"), "minecraft:air");
        // Until its chunk loads again the diamond chest's block remains.
        has(block(out, "block 1000 64 1000"), "diamond_treasure_chest");
        has(block(out, "/treasures list"), "actifs : 1\n[chat Dev] - minecraft:the_nether : 1/80");
        has(block(out, "/treasures info"), "Respawns en attente : 0");
        // Returning to 1000 64 1000 and ticking 20 loads the chunk, and the chest is removed.
        has(block(out, "block 1000 64 1000", 1), "minecraft:air");
    }
}
