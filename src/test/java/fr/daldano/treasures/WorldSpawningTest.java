/*
 * Runs spawning scenarios in a Host. conf merges partial JSON into config.json before a start or a
 * console reload, ticks advance time, and st and chests read counts and coordinates from the info
 * and list replies. Merged settings accumulate, so each conf names only what changes. One test
 * calls ClaimChecker directly and sets its static ftbOk flag back afterwards.
 */
package fr.daldano.treasures;

import static fr.daldano.treasures.Host.block;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.*;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import fr.daldano.treasures.compat.ClaimChecker;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J20–J22: world spawning, claims avoidance, expiry and respawn. */
class WorldSpawningTest {
    /**
     * R reloads from the console, so a conf edit takes effect in a Host that is already running.
     */
    static final String I = "/treasures info", L = "/treasures list", R = "console fctreasures reload";
    @TempDir Path dir;

    /** Merges JSON into config.json; a new one queues every new chunk, no spawns around players. */
    void conf(String json) throws Exception {
        Path p = Files.createDirectories(dir.resolve("config/fctreasures")).resolve("config.json");
        // JsonParser.parseString is lenient, so the unquoted keys and single-quoted dimension
        // names used throughout are accepted. The default text is used only when no file exists
        // yet.
        JsonObject c = JsonParser.parseString(Files.exists(p) ? Files.readString(p)
                : "{spawning:{aroundPlayers:{enabled:false},newChunks:{chancePerChunk:1,maxPlacementsPerTick:200}}}").getAsJsonObject();
        merge(c, JsonParser.parseString(json).getAsJsonObject());
        Files.writeString(p, c.toString());
    }

    /**
     * Objects are merged key by key and anything else replaces. Merging
     * {spawning:{newChunks:{enabled:false}}} into the default keeps chancePerChunk 1 and
     * maxPlacementsPerTick 200, while an array is replaced whole.
     */
    static void merge(JsonObject to, JsonObject from) {
        for (var e : from.entrySet())
            if (to.get(e.getKey()) instanceof JsonObject o && e.getValue().isJsonObject()) merge(o, e.getValue().getAsJsonObject());
            else to.add(e.getKey(), e.getValue());
    }

    /** "active/pending" from the n-th /treasures info. */
    static String st(String out, int n) {
        // (?s) lets the gap span lines, and the greedy .* takes the last attente count in the
        // block. A block with actifs : 2 (ouverts : 1) and later attente : 0 gives 2/0.
        Matcher m = Pattern.compile("actifs : (\\d+)(?s).*attente : (\\d+)").matcher(block(out, I, n));
        assertTrue(m.find(), out);
        return m.group(1) + "/" + m.group(2);
    }

    static List<int[]> chests(String list) {
        // Reads the bracketed x y z of every line with a bullet, signs allowed: [12 64 -40] gives
        // {12, 64, -40}.
        Matcher m = Pattern.compile("• .*\\[(-?\\d+) (-?\\d+) (-?\\d+)]").matcher(list);
        List<int[]> l = new ArrayList<>();
        while (m.find()) l.add(new int[] {Integer.valueOf(m.group(1)), Integer.valueOf(m.group(2)), Integer.valueOf(m.group(3))});
        return l;
    }

    @Test
    void playersAndNewChunksGetChestsUntilSpawningIsOff() throws Exception {
        // Only around-player spawning, every 5 seconds with certain chance and iron alone, so the
        // two info calls must count one and then two chests, none pending.
        conf("{spawning:{newChunks:{enabled:false},aroundPlayers:{enabled:true,intervalSeconds:5,chancePerPlayer:1},tierWeights:{iron:1}}}");
        try (Host h = new Host(dir)) {
            String out = h.send("join Dev op", "tick 100", I, "tick 400", I);
            assertEquals("1/0", st(out, 0));
            assertEquals("2/0", st(out, 1));
            // Switches to new-chunk spawning at one placement per tick with no spacing. After the
            // teleport each tick adds one chest, giving 3 then 4 with four Fer entries, and after
            // spawning off twenty more ticks add none.
            conf("{spawning:{newChunks:{enabled:true,maxPlacementsPerTick:1},aroundPlayers:{enabled:false},minDistanceBetweenChests:0}}");
            out = h.send(R, "tp 2000 64 2000", "tick 1", I, "tick 1", L, "effects",
                    "/treasures spawning off", "tick 20", I);
            assertEquals("3/0", st(out, 0));
            String list = block(out, L);
            assertTrue(list.contains("actifs : 4") && list.split("• Fer").length == 5, out);
            assertTrue(block(out, "effects").contains("entity minecraft:firework_rocket"), out);
            assertEquals("4/0", st(out, 1));
        }
    }

    @Test
    void spawnsKeepDimensionRulesCapsAndDistances() throws Exception {
        // The overworld rolls iron only because diamond has a negative weight, the nether rolls
        // diamond only, and the end is disabled. The cap is 6, except 2 in the nether.
        conf("{spawning:{fireworkOnSpawn:false,tierWeights:{iron:1,diamond:-9},dimensionTierWeights:{'minecraft:the_nether':{diamond:1}},"
                + "disabledDimensions:['minecraft:the_end'],maxActivePerDimension:6,maxActivePerDimensionOverride:{'minecraft:the_nether':2}}}");
        String o = L + " minecraft:overworld", n = L + " minecraft:the_nether", e = L + " minecraft:the_end";
        String out = Host.run(dir, "join Dev op", "tp 0 40 0 minecraft:the_nether", "/treasures spawn netherite 0 32 0", "tick 1",
                "tp 0 70 0 minecraft:the_end", "tick 1", "effects", o, n, e);
        assertFalse(block(out, "effects").contains("firework"), out);
        String ow = block(out, o), ne = block(out, n);
        assertTrue(ow.contains("overworld : 6/6") && ow.split("• Fer").length == 7, out);
        // 3/2 in the nether: the admin netherite chest, spawned first, did not keep two natural
        // diamond chests from filling the cap of 2.
        assertTrue(ne.contains("the_nether : 3/2") && ne.split("• Diamant").length == 3 && ne.contains("Netherite (admin)"), out);
        assertTrue(chests(block(out, e)).isEmpty(), out);
        // Every pair in a dimension, the admin chest included, must be more than 24 blocks apart
        // horizontally; a != b skips comparing a chest with itself by reference.
        for (List<int[]> l : List.of(chests(ow), chests(ne)))
            for (int[] a : l) for (int[] b : l)
                if (a != b) assertTrue(Math.pow(a[0] - b[0], 2) + Math.pow(a[2] - b[2], 2) > 24 * 24, out);
        for (int[] a : chests(ne)) assertTrue(a[1] >= 32 && a[1] < 96, out);
    }

    @Test
    void claimedChunksGetNoChestsAndLoseLockedOnes() throws Exception {
        conf("{spawning:{claimBufferChunks:4}}");
        try (Host h = new Host(dir, "--mods", "ftbchunks,openpartiesandclaims")) {
            String out = h.send("join Dev op", I, "claim ftbchunks 0 0", "tick 1", I,
                    "tp 1000 64 1000", "tick 1", "/treasures spawn iron 1000 80 1000", I, L);
            assertTrue(block(out, I).contains("(FTB Chunks détecté, OPAC détecté)"), out);
            // A claim at chunk 0 0 with a 4-chunk buffer leaves the area near the origin empty.
            // The admin chest at 1000 80 1000 lies in chunk 62 62, since 1000 >> 4 is 62.
            assertEquals("0/0", st(out, 1));
            int n = Integer.parseInt(st(out, 2).split("/")[0]);
            List<int[]> locked = chests(block(out, L).replaceAll(".*admin.*", ""));
            int[] c = locked.get(0);
            // Every locked natural chest in either claimed chunk goes, the admin chest stays.
            long gone = locked.stream().filter(p -> p[0] >> 4 == 62 && p[2] >> 4 == 62
                    || p[0] >> 4 == c[0] >> 4 && p[2] >> 4 == c[2] >> 4).count();
            // Claiming the admin chest's chunk and c's chunk through OPAC must, within 600 ticks,
            // remove every natural chest counted in gone and queue it. That leaves n - gone active
            // and gone waiting, while the admin chest stays.
            out = h.send("claim openpartiesandclaims 62 62", "claim openpartiesandclaims " + (c[0] >> 4) + " " + (c[2] >> 4),
                    "tick 600", I, L);
            assertEquals(n - gone + "/" + gone, st(out, 0));
            assertTrue(block(out, L).contains("(admin) [1000 80 1000]"), out);
        }
    }

    static boolean claimed(int x, int z, int buffer) {
        return ClaimChecker.isClaimed(new ServerLevel(null, Level.OVERWORLD), new ChunkPos(x, z), buffer);
    }

    @Test
    void claimCheckerScansTheClampedBufferAndTreatsFailureAsClaimed() throws Exception {
        FTBChunksAPI.claim(new ChunkDimPos(Level.OVERWORLD, 3, 0));
        // The claim at 3 0 is ignored until ftbchunks is listed as loaded.
        assertFalse(claimed(3, 0, 0));
        ModList.get().addLoaded(List.of("ftbchunks"));
        assertTrue(claimed(3, 0, 0));
        // The buffer is a square in chunks: from 2 -1 a buffer of 1 reaches 3 0, but from 1 0 it
        // stops at 2.
        assertTrue(claimed(2, -1, 1));
        assertFalse(claimed(1, 0, 1));
        assertFalse(claimed(2, 0, -1));
        // A buffer of 9 acts as 8: from -5 it reaches the claim at 3, but from -6 it stops at 2.
        assertTrue(claimed(-5, 0, 9));
        assertFalse(claimed(-6, 0, 9));
        var ok = ClaimChecker.class.getDeclaredField("ftbOk"); // as if the FTB API did not match
        ok.setAccessible(true);
        ok.set(null, false);
        assertTrue(claimed(50, 50, 0));
        // ftbOk is static, so it is set back for the other tests.
        ok.set(null, true);
    }

    @Test
    void expiredChestRespawnsNearAPlayerOrRetries() throws Exception {
        conf("{spawning:{maxActivePerDimension:1,unopenedLifetimeSeconds:5},respawn:{delaySeconds:10,retryDelaySeconds:5}}");
        try (Host h = new Host(dir)) {
            String out = h.send("join Dev op", "tick 1", L, "tick 200", I);
            int[] c = chests(block(out, L)).get(0);
            assertEquals("0/1", st(out, 0));
            conf("{spawning:{unopenedLifetimeSeconds:0}}");
            String at = "block " + c[0] + " " + c[1] + " " + c[2];
            // With the only player in spectator, the respawn is put off, so one chest is still
            // pending with 4 s left. Back in survival, it returns between 22 and 66 blocks
            // horizontally from the origin.
            out = h.send(R, at, "gamemode spectator", "tick 300", I,
                    "gamemode survival", "tick 200", L);
            assertTrue(block(out, at).contains("minecraft:air"), out);
            assertTrue(block(out, I).contains("attente : 1 (prochain dans 4 s)"), out);
            int[] r = chests(block(out, L)).get(0);
            double d = Math.hypot(r[0], r[2]);
            assertTrue(d > 22 && d < 66, out);
        }
    }

    @Test
    void maintenanceRespawnsFivePerRunAndExpiresAdminChestsOnlyWhenAsked() throws Exception {
        conf("{spawning:{maxActivePerDimension:7,minDistanceBetweenChests:0,unopenedLifetimeSeconds:5},respawn:{delaySeconds:0}}");
        try (Host h = new Host(dir)) {
            // Seven natural chests expire after 5 seconds and respawn with no delay, five per
            // maintenance run. 6/2 is those five plus the admin copper chest, with two waiting;
            // 8/0 follows once they return.
            assertEquals("6/2", st(h.send("join Dev op", "/treasures spawn copper 5 64 5", "tick 200", I), 0));
            conf("{spawning:{unopenedLifetimeSeconds:0}}");
            assertEquals("8/0", st(h.send(R, "tick 100", I), 0));
            conf("{spawning:{unopenedLifetimeSeconds:5},adminChests:{expireUnopened:true},respawn:{respawnExpiredChests:false}}");
            // With admin expiry on and expired chests not respawned, every chest, the admin one
            // included, expires and none is queued.
            assertEquals("0/0", st(h.send(R, "tick 300", I), 0));
        }
    }

    @Test
    void maintenanceDropsLostChestsAndUsesTheDimensionDelay() throws Exception {
        conf("{spawning:{maxActivePerDimension:1,unopenedLifetimeSeconds:5},respawn:{delaySeconds:0,dimensionDelaySeconds:{'minecraft:the_nether':120}}}");
        Host.run(dir, "join Dev op", "tick 1", "tp 0 40 0 minecraft:the_nether", "tick 1", "tp 0 64 0 minecraft:overworld");
        Files.delete(dir.resolve("world/minecraft/overworld/level.snbt")); // the overworld chest's block is gone
        // The restarted run first still tracks both chests, 2/0. After 200 ticks the overworld
        // chest is dropped rather than respawned despite its zero delay, and the expired nether
        // chest waits two minutes: 0/1.
        String out = Host.run(dir, "join Dev op", I, "tick 200", I);
        assertEquals("2/0", st(out, 0));
        assertEquals("0/1", st(out, 1));
        assertTrue(out.contains("(prochain dans 2 min)"), out);
    }
}
