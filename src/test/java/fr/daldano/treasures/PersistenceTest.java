/*
 * Checks that chests, dispensers and the treasure registry survive a restart, and that loading
 * keeps only valid registry data. A restart is two Host.run calls on the same temporary folder:
 * the first builds state and stops, and the second compares block-entity dumps and the registry
 * file fctreasures.snbt with what was saved. Another test writes a hand-made registry file to
 * exercise filtering, the history cap and the dropping of chests. The last test bypasses the
 * server entirely: it registers the mod's blocks, then loads and saves one block entity directly.
 */
package fr.daldano.treasures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J23: chests and the treasure registry survive a restart. */
class PersistenceTest {
    @TempDir Path dir;

    private void put(String name, String text) throws Exception {
        Host.write(dir, name, text);
    }

    private String data() throws Exception {
        // The registry is saved per dimension, as SNBT, in the overworld's data folder.
        return Files.readString(dir.resolve("world/minecraft/overworld/data/fctreasures.snbt"));
    }

    private static String entity(String out, String line) {
        // Keeps the first "  entity" line of a block dump, or "none", so a missing block entity
        // compares unequal instead of throwing.
        return Host.block(out, line).lines().filter(l -> l.startsWith("  entity")).findFirst().orElse("none");
    }

    private static String group(String regex, String text) {
        // Returns the whole match and fails the test when there is none.
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(m.find(), regex + " in " + text);
        return m.group();
    }

    private void config() throws Exception {
        // No natural chests, admin chests respawn, respawns wait 10 s, and opened chests vanish 5
        // s after closing.
        put("config/fctreasures/config.json", "{'spawning':{'newChunks':{'chancePerChunk':0}},'adminChests':{'respawnAfterDespawn':true},"
                + "'respawn':{'delaySeconds':10},'despawn':{'afterCloseSeconds':5}}");
    }

    @Test
    void chestsAndRegistrySurviveARestart() throws Exception {
        config();
        String a = "block 3 64 3", d = "block 3 64 5";
        // Tick 120 (6 s) lets the emerald chest vanish and queue its 10 s respawn. The copper
        // chest is closed last, so its 5 s countdown is still running when the session stops. A
        // chest placed from the inventory at 3 64 5 is set to dispenser mode "once" and used once.
        String out = Host.run(dir, "join Bob", "join Dev op", "/treasures spawn emerald 9 64 3 true", "/treasures spawn copper 3 64 3 true",
                "/treasures givekey Dev emerald", "/treasures givekey Dev copper", "/treasures givekey Dev iron",
                "/treasures givechest Dev iron 1 false", "use 9 64 3", "close", "tick 120", "hold 1", "use 3 64 3", "close",
                "hold 3", "use 3 63 5", "look 3 64 5", "/treasures dispenser mode once", "hold 2", "use 3 64 5", "close", a, d);
        // Snapshots the chest and dispenser dumps and the copper loot history before the restart.
        String chest = entity(out, a), disp = entity(out, d), copper = group("copper:\\[[^]]*]", data());
        assertTrue(chest.contains("Unlocked:1b") && chest.contains("OpenerName:\"Dev\"") && chest.contains("Items:[{"), out);
        // A DespawnAt other than −1 means the countdown was running and is stored in the chest.
        assertFalse(chest.contains("DespawnAt:-1L"), chest);
        // The dispenser stores who used it in LastUse entries.
        assertTrue(disp.contains("DispenserMode:\"once\"") && disp.contains("LastUse:[{P:"), out);

        // Second session on the same folder. The second player is refused by the stored opener, a
        // new key still finds the once dispenser used, and 300 ticks (15 s) let both the 5 s
        // countdown and the 10 s respawn run out.
        out = Host.run(dir, "join Bob", "join Dev op", a, d, "/treasures info", "/treasures list", "as Bob", "use 3 64 3",
                "as Dev", "/treasures givekey Dev iron", "use 3 64 5", "tick 300", "/treasures list");
        assertEquals(chest, entity(out, a));
        assertEquals(disp, entity(out, d));
        // One opened chest, the copper one, is still tracked, and the emerald respawn is still
        // queued after the restart.
        assertTrue(Host.block(out, "/treasures info").contains("actifs : 1 (ouverts : 1)\n[chat Dev] Respawns en attente : 1"), out);
        assertTrue(Host.block(out, "/treasures list").contains("• Cuivre (ouvert) (admin) [3 64 3]"), out);
        assertTrue(Host.block(out, "use 3 64 3").contains("[chat Bob] [Trésor] Ce coffre a déjà été ouvert par Dev."), out);
        assertTrue(Host.block(out, "use 3 64 5").contains("Tu as déjà récupéré ton butin dans ce coffre."), out);
        String list = Host.block(out, "/treasures list", 1);
        // The copper chest has vanished after its restored countdown, and the respawned emerald
        // chest lists without the admin mark.
        assertTrue(list.contains("• Émeraude [") && !list.contains("[3 64 3]"), out);
        assertTrue(data().contains(copper), copper);
    }

    @Test
    void registryLoadSkipsBadEntriesCapsHistoryAndDropsLostChests() throws Exception {
        config();
        String good = "Dim:'minecraft:overworld',Tier:'iron',Spawn:0L";
        // Pos packs 20 64 20 in the BlockPos long layout (x << 38 | z << 12 | y). The other Active
        // entries carry an unknown dimension, an invalid dimension name, an unknown tier, and no
        // Id or Pos. Pending mixes one valid entry with an unknown tier and a bad dimension, and
        // the iron history holds exactly 5000 items.
        put("world/minecraft/overworld/data/fctreasures.snbt", "{data:{Active:["
                + "{Id:[I;1,2,3,4],Pos:" + ((20L << 38) | (20L << 12) | 64) + "L," + good + "},{Id:[I;1,2,3,5],Dim:'fc:nowhere',Tier:'iron'},"
                + "{Id:[I;1,2,3,6],Dim:'Bad Dim',Tier:'iron'},{Id:[I;1,2,3,7],Dim:'minecraft:overworld',Tier:'gold'},{" + good + "}],"
                + "Pending:[{Dim:'minecraft:overworld',Tier:'copper',Due:99999999L},{Dim:'minecraft:overworld',Tier:'gold'},{Dim:'Bad Dim',Tier:'iron'}],"
                + "LootHistory:{gold:['x'],iron:[" + IntStream.range(0, 5000).mapToObj(i -> "'s" + i + "'").collect(Collectors.joining(","))
                + "]}},DataVersion:3955}");
        String out = Host.run(dir, "join Dev op", "/treasures info", "tick 100", "/treasures spawn iron 3 64 3 true",
                "/treasures givekey Dev iron", "use 3 64 3", "/treasures info");
        // Only the two Active entries with valid dimension and tier load, and only the copper
        // respawn stays pending.
        assertTrue(Host.block(out, "/treasures info").contains("actifs : 2 (ouverts : 0)\n[chat Dev] Respawns en attente : 1"), out);
        // After 100 ticks both loaded entries are gone, because no chest matches them, which
        // leaves just the newly opened admin chest.
        assertTrue(Host.block(out, "/treasures info", 1).contains("actifs : 1 (ouverts : 1)\n[chat Dev] Respawns en attente : 1"), out);
        String saved = data(), iron = group("iron:\\[[^]]*]", saved);
        // Unknown tiers and bad dimensions never reach the saved file.
        assertFalse(saved.contains("gold") || saved.contains("Bad Dim") || saved.contains("nowhere"), saved);
        // One new roll is added to 5000 entries and the oldest, s0, is dropped, so the history
        // stays at 5000 − 1 + 1.
        assertEquals(5000, iron.split(",").length);
        assertFalse(iron.contains("\"s0\""), iron);
        assertTrue(iron.startsWith("iron:[\"s1\",") && !iron.endsWith("\"s4999\"]"), iron);

        // stopped with the chest's menu open: no viewer is carried over, so its countdown starts and it vanishes
        out = Host.run(dir, "join Dev op", "tick 160", "block 3 64 3", "/treasures info");
        assertTrue(Host.block(out, "block 3 64 3").contains("minecraft:air"), out);
        assertTrue(Host.block(out, "/treasures info").contains("actifs : 0"), out);
    }

    @Test
    void chestEntityKeepsDefaultsForBadValuesAndClientsSeeOnlyModeAndAdmin() throws Exception {
        Bootstrap.bootStrap();
        // Registries are global to the JVM, so the mod's blocks are registered only if an earlier
        // test has not already done so.
        if (!BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(ResourceLocation.parse("fctreasures:treasure_chest"))) {
            IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            ModRegistry.register(bus);
            // Posting RegisterEvent for the block and block-entity registries runs the listeners
            // that ModRegistry.register added to the bus.
            for (Registry<?> r : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.BLOCK_ENTITY_TYPE)) bus.post(new RegisterEvent(r));
        }
        RegistryAccess reg = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
        // The tag holds an unknown Mode and DispenserMode, and one LastUse entry without a player.
        BlockEntity be = BlockEntity.loadStatic(new BlockPos(0, 64, 0), ModRegistry.CHESTS.get(TreasureTier.IRON).get().defaultBlockState(),
                TagParser.parseTag(("{id:'fctreasures:treasure_chest',Mode:'WEIRD',DispenserMode:'sometimes',Admin:1b,Opener:[I;1,2,3,4],"
                        + "LastUse:[{T:5L},{P:[I;1,2,3,4],T:7L}],Items:[{Slot:3b,id:'minecraft:diamond',count:2}]}").replace('\'', '"')), reg);
        String saved = be.saveWithoutMetadata(reg).toString();
        // Bad values fall back: Mode becomes DISPENSER, DispenserMode becomes cooldown with its
        // Cooldown of 86400, DespawnAt is −1, and the LastUse entry without P is dropped. Valid
        // fields and items keep their values.
        for (String part : List.of("Mode:\"DISPENSER\"", "Admin:1b", "Opener:[I;1,2,3,4]", "DespawnAt:-1L", "DispenserMode:\"cooldown\"",
                "Cooldown:86400L", "LastUse:[{P:[I;1,2,3,4],T:7L}]", "Items:[{Slot:3b,id:\"minecraft:diamond\",count:2}]"))
            assertTrue(saved.contains(part), part + " in " + saved);
        // The update tag sent to clients holds only Mode and Admin, so items, opener and use
        // history stay on the server.
        assertEquals("{Mode:\"DISPENSER\",Admin:1b}", be.getUpdateTag(reg).toString());
    }
}
