/*
 * End-to-end tests of dispenser chests and the /treasures dispenser commands, run through Host
 * against a fresh run folder. The tests cover personal loot that reaches the inventory on close,
 * once, cooldown and unlimited modes per player, resets, key checks, empty tables, the consumeKey
 * setting, and info on the chest looked at.
 */
package fr.daldano.treasures;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J13: dispensers and the /treasures dispenser commands. */
class DispenserTest {
    /**
     * maxItems 1 and a single entry fixed at 3 diamonds, so every roll prints "diamond x3".
     */
    private static final String DIAMONDS = "{'maxItems':1,'entries':[{'item':'minecraft:diamond','min':3,'max':3}]}";
    @TempDir Path dir;
    private String out;

    private void put(String name, String json) throws Exception {
        Host.write(dir, "config/fctreasures/" + name, json);
    }

    private void has(String line, int n, String... parts) {
        for (String p : parts) assertTrue(Host.block(out, line, n).contains(p), p + " in:\n" + out);
    }

    @Test
    void aDispenserGivesAPersonalRollHandedBackOnClose() throws Exception {
        put("loot/iron.json", DIAMONDS);
        out = Host.run(dir, "join Dev op", "/treasures spawn iron 3 64 3 false", "look 3 64 3", "/treasures dispenser mode unlimited",
                "/treasures givekey Dev iron", "use 3 64 3", "menu", "close", "inv", "/treasures dispenser info");
        has("use 3 64 3", 0, "Ta clé Fer a encore 3 utilisation(s).", "Voici ton butin personnel du coffre Fer !");
        has("menu", 0, "menu \"Ton butin Fer\"", "minecraft:diamond x3");
        has("inv", 0, "minecraft:diamond x3", "Utilisations : 3 / 4");
        has("/treasures dispenser info", 0, "Distributeur Fer — mode unlimited, 1 joueur(s) l'ont déjà utilisé.");
    }

    @Test
    void modesLimitEachPlayerOnTheirOwnUntilResetAndCooldownRoundsUp() throws Exception {
        put("loot/iron.json", DIAMONDS);
        String use = "use 3 64 3", loot = "Voici ton butin personnel";
        out = Host.run(dir, "join Bob", "join Dev op", "/treasures spawn iron 3 64 3 false", "look 3 64 3",
                "/treasures dispenser mode once", "/treasures givekey @a iron 1 10",
                use, "close", use, "as Bob", use, "close", "as Dev", "/treasures dispenser reset Bob", "as Bob", use, "close",
                "as Dev", "/treasures dispenser reset", use, "close", "/treasures dispenser mode cooldown 2", use, "wait 2", use,
                "close", "/treasures dispenser mode unlimited", use, "close", use, "close");
        has(use, 0, loot);
        has(use, 1, "Tu as déjà récupéré ton butin dans ce coffre.");
        has(use, 2, "[chat Bob] [Trésor] " + loot);
        // Resetting one player reports 1, while the full reset reports both Dev and Bob.
        has("/treasures dispenser reset Bob", 0, "Utilisations réinitialisées (1 joueur(s)).");
        has(use, 3, "[chat Bob] [Trésor] " + loot);
        has("/treasures dispenser reset", 0, "Utilisations réinitialisées (2 joueur(s)).");
        has(use, 4, loot);
        has(use, 5, "Reviens dans 2 s pour un nouveau butin.");
        for (int i = 6; i <= 8; i++) has(use, i, "[chat Dev] [Trésor] " + loot);
    }

    @Test
    void keyRefusalsEmptyTableConsumeKeyAndWalkingAway() throws Exception {
        put("loot/iron.json", DIAMONDS);
        put("loot/copper.json", "{'entries':[]}");
        try (Host h = new Host(dir)) {
            out = h.send("join Dev op", "/treasures spawn iron 3 64 3 false", "look 3 64 3", "/treasures dispenser mode once",
                    "/treasures spawn copper 0 64 -3 false", "look 0 64 -3", "/treasures dispenser mode once",
                    "/treasures givekey Dev copper", "/treasures givekey Dev iron", "hold 2", "use 3 64 3", "hold 0", "use 3 64 3",
                    "use 0 64 -3", "/treasures dispenser info", "inv");
            has("use 3 64 3", 0, "Ce coffre Fer est verrouillé.");
            has("use 3 64 3", 1, "Cette clé ne correspond pas : il faut une clé Fer.");
            has("use 0 64 -3", 0, "La table de butin Cuivre est vide");
            // An empty table must not spend a key use, so no uses message appears and the copper
            // key stays at 5 / 5.
            assertFalse(Host.block(out, "use 0 64 -3").contains("utilisation(s)"), out);
            has("/treasures dispenser info", 0, "mode once, 0 joueur(s)");
            has("inv", 0, "Utilisations : 5 / 5");

            // With consumeKey off, a use prints no uses message and the iron key stays at 4 / 4.
            // Moving 17 blocks away then closes the menu and still delivers the diamonds.
            put("config.json", "{'dispensers':{'consumeKey':false}}");
            out = h.send("/treasures reload", "hold 1", "use 3 64 3", "tp 20 64 3", "tick 1", "menu", "inv");
            has("use 3 64 3", 0, "Voici ton butin personnel du coffre Fer !");
            assertFalse(Host.block(out, "use 3 64 3").contains("utilisation(s)"), out);
            has("menu", 0, "no menu open");
            has("inv", 0, "minecraft:diamond x3", "Utilisations : 4 / 4");
        }
    }

    @Test
    void dispenserCommandsOnTheChestLookedAt() throws Exception {
        // The defaults are once mode and 90 s, so mode cooldown without a number prints 90 s as "1
        // min 30 s". The given chest flagged false is placed by clicking the block below it and
        // becomes a dispenser.
        put("config.json", "{'dispensers':{'defaultMode':'once','defaultCooldownSeconds':90}}");
        out = Host.run(dir, "join Dev op", "/treasures givechest Dev iron 1 false", "use 3 63 5", "look 3 64 5",
                "/treasures dispenser info", "/treasures dispenser mode cooldown",
                "/treasures spawncasino copper 5 64 3", "look 5 64 3", "/treasures dispenser info",
                "/treasures spawn iron 0 64 -4 false", "look 0 64 -4", "/treasures dispenser info",
                "/treasures spawn copper -3 64 0 true", "look -3 64 0", "/treasures dispenser info",
                "/treasures dispenser mode sometimes", "/treasures dispenser mode unlimited", "/treasures list",
                "/treasures dispenser info", "look 0 64 20", "/treasures dispenser reset", "console treasures dispenser info");
        has("/treasures dispenser info", 0, "Distributeur Fer — mode once, 0 joueur(s)");
        has("/treasures dispenser mode cooldown", 0, "Distributeur Fer : mode cooldown (1 min 30 s).");
        has("/treasures dispenser info", 1, "Distributeur Cuivre — mode once");
        // Spawned chests start as natural chests; only the one spawned with true is also
        // registered, and that one is shown as admin.
        has("/treasures dispenser info", 2, "Coffre naturel Fer, verrouillé, permanent");
        has("/treasures dispenser info", 3, "Coffre naturel Cuivre, verrouillé, enregistré : oui (admin)");
        // An unknown mode is refused. The following mode unlimited then turns the natural copper
        // chest into a dispenser, which no longer counts in the active list.
        has("/treasures dispenser mode sometimes", 0, "error: Mode inconnu (once, cooldown, unlimited)");
        has("/treasures list", 0, "actifs : 0");
        has("/treasures dispenser info", 4, "Distributeur Cuivre — mode unlimited, 0 joueur(s)");
        // Looking at empty air 20 blocks away finds no chest, and the console has no player to
        // look with.
        has("/treasures dispenser reset", 0, "error: Regarde un coffre au trésor (à moins de 6 blocs).");
        has("console treasures dispenser info", 0, "[console] error: A player is required");
    }
}
