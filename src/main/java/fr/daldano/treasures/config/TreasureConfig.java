/*
 * Holds the mod's settings as a Gson-mapped object tree, along with message strings and two sets
 * of per-tier loot tables (plain and casino), each published through a static volatile field that
 * the static accessors read. reload rebuilds everything from the config directory: it parses each
 * file, repairs it with migrate and sanitize, rewrites it so new fields appear, and then swaps in
 * each field with a single assignment. A missing file is regenerated from defaults. An unreadable
 * file keeps the previous in-memory value and is reported in the returned list of strings.
 * saveLoot and save persist single edits, and these three methods synchronize on the class so
 * their writes do not interleave.
 */
package fr.daldano.treasures.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import fr.daldano.treasures.FCTreasures;
import fr.daldano.treasures.TreasureTier;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Configuration complète (config.json), messages et tables de butin.
 * Toutes les durées sont en SECONDES dans le fichier.
 */
public final class TreasureConfig {

    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Starts as a default instance so get() returns usable values before the first reload; reload
     * replaces the whole object rather than mutating it.
     */
    private static volatile TreasureConfig INSTANCE = new TreasureConfig();
    private static volatile Map<String, String> MESSAGES = Messages.defaults();
    /**
     * Empty until the first reload, so loot() falls back to LootTable.EMPTY until then; saveLoot
     * replaces the map with an edited copy instead of changing this one.
     */
    private static volatile Map<TreasureTier, LootTable> LOOT = new EnumMap<>(TreasureTier.class);
    private static volatile Map<TreasureTier, LootTable> CASINO_LOOT = new EnumMap<>(TreasureTier.class);

    // ------------------------------------------------------------------- champs

    public String _info = "DaldaNo Treasures - toutes les durées sont en SECONDES. Rechargement à chaud : /treasures reload";
    /** Version du fichier (migrations auto au chargement). */
    public int configVersion = 0;

    /**
     * Gson builds the object through its no-arg constructor, so sections absent from the file keep
     * these initial values, but an explicit JSON null leaves a field null until sanitize replaces
     * it.
     */
    public Spawning spawning = new Spawning();
    public Respawn respawn = new Respawn();
    public Despawn despawn = new Despawn();
    public Opening opening = new Opening();
    public Dispensers dispensers = new Dispensers();
    public Announcements announcements = new Announcements();
    public AdminChests adminChests = new AdminChests();
    public Casino casino = new Casino();
    /**
     * Keyed by the tier id string, so the file uses ids as keys; tier() restores any missing tier
     * entry from defaults.
     */
    public Map<String, TierSettings> tiers = defaultTiers();

    public static class Spawning {
        /**
         * The _info strings are serialized into the file only as inline documentation for whoever
         * edits it.
         */
        public String _info = "Dimensions autorisées (vide = toutes). Les coffres n'apparaissent jamais dans les chunks protégés FTB Chunks / Open Parties and Claims si avoidClaims = true. enabled = interrupteur général de l'apparition automatique (aussi : /treasures spawning on|off).";
        public boolean enabled = true;
        /**
         * Wrapped in an ArrayList because List.of is immutable; this makes the default list
         * modifiable like the one Gson builds when reading.
         */
        public List<String> enabledDimensions = new ArrayList<>(List.of(
                "minecraft:overworld", "minecraft:the_nether", "minecraft:the_end"));
        /**
         * dimensionAllowed checks this list before enabledDimensions, so a dimension listed in
         * both is refused.
         */
        public List<String> disabledDimensions = new ArrayList<>();

        public NewChunks newChunks = new NewChunks();
        public AroundPlayers aroundPlayers = new AroundPlayers();

        public int maxActivePerDimension = 80;
        /**
         * Dimension id mapped to a cap; maxActive reads it before falling back to
         * maxActivePerDimension.
         */
        public Map<String, Integer> maxActivePerDimensionOverride = new LinkedHashMap<>();

        public long unopenedLifetimeSeconds = 10800L; // 3h
        public boolean avoidClaims = true;
        public int claimBufferChunks = 1;
        public double undergroundChance = 0.30;
        public boolean allowInWater = false;
        public int minDistanceBetweenChests = 24;
        public boolean fireworkOnSpawn = true;
        public int fireworkFlightDuration = 1;

        /**
         * Positional arguments to defaultWeights, in the order copper, iron, emerald, diamond,
         * netherite.
         */
        public Map<String, Integer> tierWeights = defaultWeights(50, 28, 13, 7, 2);
        /**
         * Map.of has no defined iteration order, so the order of these two keys in the written
         * file is not fixed; the LinkedHashMap keeps whatever order it receives.
         */
        public Map<String, Map<String, Integer>> dimensionTierWeights = new LinkedHashMap<>(Map.of(
                "minecraft:the_nether", defaultWeights(25, 30, 20, 15, 10),
                "minecraft:the_end", defaultWeights(10, 20, 30, 25, 15)));
    }

    public static class NewChunks {
        public boolean enabled = true;
        public double chancePerChunk = 0.006;
        public int maxPlacementsPerTick = 2;
    }

    public static class AroundPlayers {
        public boolean enabled = true;
        public long intervalSeconds = 300L;
        public double chancePerPlayer = 0.35;
        public int minDistance = 24;
        public int maxDistance = 64;
        public int nearPlayerRadius = 128;
        public int maxChestsNearPlayer = 2;
        public boolean ignoreSpectators = true;
    }

    public static class Respawn {
        public String _info = "Les coffres pillés (ou expirés) réapparaissent ailleurs, près d'un joueur de la même dimension, après le délai.";
        public boolean enabled = true;
        public long delaySeconds = 1800L;
        /**
         * Read by respawnDelay: by default the Nether waits 2400 s (40 min), the End 3600 s, and
         * any other dimension delaySeconds (1800 s).
         */
        public Map<String, Long> dimensionDelaySeconds = new LinkedHashMap<>(Map.of(
                "minecraft:the_nether", 2400L,
                "minecraft:the_end", 3600L));
        public boolean respawnExpiredChests = true;
        /**
         * sanitize raises any value below 5 to 5.
         */
        public long retryDelaySeconds = 60L;
    }

    public static class Despawn {
        public long afterCloseSeconds = 30L;
        public boolean dropLeftovers = true;
        public boolean particles = true;
        public boolean sound = true;
        public boolean removeIfChunkBecomesClaimed = true;
    }

    public static class Opening {
        public String _info = "lockToOpener : seul le joueur qui a déverrouillé le coffre peut le rouvrir avant sa disparition (permission fctreasures.bypass_owner pour contourner). rareWinEffects : effet visuel (particules, feu d'artifice, spirale lumineuse) autour du coffre quand on gagne un lot rare, épique ou légendaire.";
        public boolean lockToOpener = true;
        public boolean unlockSound = true;
        public boolean unlockParticles = true;
        public boolean rareWinEffects = true;
    }

    public static class Dispensers {
        public String _info = "Coffres posés à la main = distributeurs permanents. Modes : once (une fois par joueur), cooldown (délai par joueur), unlimited (seule la clé compte).";
        public boolean requirePermissionToPlace = true;
        public String defaultMode = "cooldown";
        public long defaultCooldownSeconds = 86400L;
        public boolean consumeKey = true;
    }

    public static class Announcements {
        public boolean enabled = true;
        public boolean includeCoordinates = false;
        public boolean announceDispensers = false;
    }

    public static class AdminChests {
        public String _info = "Coffres créés par un admin. spawnedChestsDespawn : /treasures spawn et spawnnear. givenChestsDespawn : coffres de /treasures givechest une fois posés (false = distributeur permanent, true = coffre à butin unique qui disparaît). false sur spawned = le coffre reste pour toujours. Chaque commande accepte aussi true/false en dernier argument pour forcer le choix.";
        public boolean spawnedChestsDespawn = true;
        public boolean givenChestsDespawn = false;
        public boolean respawnAfterDespawn = false;
        public boolean expireUnopened = false;
    }

    public static class Casino {
        public String _info = "Animation machine à sous avant l'ouverture (les coffres casino l'ont toujours). adminChests : coffres normaux donnés (givechest) ou créés par commande (spawn/spawnnear), aussi via /treasures casino on|off. naturalChests : coffres apparus naturellement. spinSteps : nombre de crans de la roulette (durée). style : \"hud\" = révélation du lot à l'écran avec sa rareté (joueurs qui ont le mod), \"menu\" = machine à sous dans un menu coffre (toujours utilisé si le client n'a pas le mod). hudRevealSeconds : durée de la révélation en mode hud.";
        public boolean adminChests = false;
        public boolean naturalChests = false;
        /**
         * sanitize clamps this to the range 10..120.
         */
        public int spinSteps = 32;
        public boolean sounds = true;
        /**
         * sanitize resets any value other than "hud" or "menu" (case-insensitive) to "hud".
         */
        public String style = "hud";
        /**
         * sanitize clamps this to 1..10 seconds, and NaN also becomes 1.
         */
        public double hudRevealSeconds = 3.5;
    }

    public static class TierSettings {
        public String displayName = "";
        public String colorCode = "&f";
        public int keyUses = 1;
        public boolean announce = false;
        /** Valeur négative = hérite de despawn.afterCloseSeconds. */
        public long despawnAfterCloseSeconds = -1L;
    }

    // ---------------------------------------------------------------- défauts

    private static Map<String, Integer> defaultWeights(int cu, int ir, int em, int di, int ne) {
        // The keys are literal strings and insertion order is kept, so the written file lists
        // tiers from copper to netherite.
        Map<String, Integer> m = new LinkedHashMap<>();
        m.put("copper", cu);
        m.put("iron", ir);
        m.put("emerald", em);
        m.put("diamond", di);
        m.put("netherite", ne);
        return m;
    }

    private static Map<String, TierSettings> defaultTiers() {
        Map<String, TierSettings> m = new LinkedHashMap<>();
        // Indexed by ordinal, so the first tier gets 5 key uses and the fifth gets 1.
        int[] uses = {5, 4, 3, 2, 1};
        for (TreasureTier t : TreasureTier.values()) {
            TierSettings s = new TierSettings();
            s.displayName = t.defaultName();
            s.colorCode = t.defaultColorCode();
            s.keyUses = uses[t.ordinal()];
            // By default only the diamond and netherite tiers are announced.
            s.announce = t == TreasureTier.DIAMOND || t == TreasureTier.NETHERITE;
            m.put(t.id(), s);
        }
        return m;
    }

    // ------------------------------------------------------------- accesseurs

    public static TreasureConfig get() {
        // The volatile read can return a different instance after a reload, so code needing
        // consistent values within one operation should read once and keep the reference.
        return INSTANCE;
    }

    public static Map<String, String> messages() {
        return MESSAGES;
    }

    public static LootTable loot(TreasureTier tier) {
        // Returns LootTable.EMPTY for a tier with no loaded table, e.g. before the first reload.
        return LOOT.getOrDefault(tier, LootTable.EMPTY);
    }

    public static LootTable casinoLoot(TreasureTier tier) {
        return CASINO_LOOT.getOrDefault(tier, LootTable.EMPTY);
    }

    /** Table de butin selon le type de coffre (casino ou non). */
    public static LootTable loot(TreasureTier tier, boolean casino) {
        return casino ? casinoLoot(tier) : loot(tier);
    }

    public TierSettings tier(TreasureTier tier) {
        // A missing entry is rebuilt from defaults and stored back into tiers, so this getter also
        // repairs the config; sanitize relies on this to fill every tier.
        TierSettings s = tiers.get(tier.id());
        if (s == null) {
            s = defaultTiers().get(tier.id());
            tiers.put(tier.id(), s);
        }
        return s;
    }

    public long despawnSeconds(TreasureTier tier) {
        // Only negative values inherit: -1 yields despawn.afterCloseSeconds (30 by default), while
        // 0 is kept as an immediate despawn for this tier.
        long v = tier(tier).despawnAfterCloseSeconds;
        return v >= 0 ? v : despawn.afterCloseSeconds;
    }

    public long respawnDelay(String dimension) {
        // An exact string match on the dimension id; e.g. "minecraft:overworld" has no entry by
        // default and gets delaySeconds.
        Long v = respawn.dimensionDelaySeconds.get(dimension);
        return v != null ? v : respawn.delaySeconds;
    }

    public int maxActive(String dimension) {
        Integer v = spawning.maxActivePerDimensionOverride.get(dimension);
        return v != null ? v : spawning.maxActivePerDimension;
    }

    public boolean dimensionAllowed(String dimension) {
        // With enabledDimensions empty and disabledDimensions holding only "minecraft:the_end",
        // the overworld is allowed and the End is refused.
        if (spawning.disabledDimensions.contains(dimension)) {
            return false;
        }
        return spawning.enabledDimensions.isEmpty() || spawning.enabledDimensions.contains(dimension);
    }

    public Map<String, Integer> weightsFor(String dimension) {
        // The per-dimension map replaces the global weights entirely; nothing is merged, so a tier
        // absent from it stays absent for that dimension.
        Map<String, Integer> w = spawning.dimensionTierWeights.get(dimension);
        return w != null ? w : spawning.tierWeights;
    }

    // -------------------------------------------------------------- chargement

    public static Path dir() {
        // The mod's folder "fctreasures" inside the game's config directory, as given by FML.
        return FMLPaths.CONFIGDIR.get().resolve("fctreasures");
    }

    /**
     * (Re)charge config.json, messages.json et les tables de butin.
     * Toujours non fatal : tout fichier absent est régénéré, tout fichier
     * invalide est remplacé par les valeurs précédentes (ou les défauts) et
     * signalé dans la liste retournée.
     */
    public static synchronized List<String> reload(MinecraftServer server) {
        // Every non-fatal issue is appended here, logged at the end and returned to the caller.
        List<String> problems = new ArrayList<>();
        Path dir = dir();
        try {
            // Creates loot/casino and its parents in one call so later writes into loot/ find
            // their folders; on failure loading continues and the later writes report their own
            // errors.
            Files.createDirectories(dir.resolve("loot").resolve("casino"));
        } catch (IOException e) {
            problems.add("Impossible de créer " + dir + " : " + e.getMessage());
        }

        // --- config.json ---
        Path cfgFile = dir.resolve("config.json");
        TreasureConfig cfg = null;
        if (Files.exists(cfgFile)) {
            try (Reader r = Files.newBufferedReader(cfgFile, StandardCharsets.UTF_8)) {
                // A file whose JSON content is null makes fromJson return null, so cfg stays null
                // and fresh defaults are used below.
                cfg = GSON.fromJson(JsonParser.parseReader(r), TreasureConfig.class);
            } catch (Exception e) {
                problems.add("config.json invalide (ancienne config conservée) : " + e.getMessage());
                // Keeps the live instance, which is then migrated and sanitized again; both steps
                // leave already-corrected values unchanged.
                cfg = INSTANCE;
            }
        }
        if (cfg == null) {
            cfg = new TreasureConfig();
        }
        // Runs before sanitize. A new config and any file lacking configVersion start at 0, so
        // casino.adminChests is forced to false even if the file set it true.
        cfg.migrate();
        cfg.sanitize(problems);
        // Réécriture : ajoute aussi les champs ajoutés par une mise à jour.
        // Jamais si l'ancien fichier était invalide (il doit rester intact).
        if (problems.stream().noneMatch(p -> p.startsWith("config.json invalide"))) {
            write(cfgFile, cfg, problems);
        }
        // Published only after migrate and sanitize, so readers never see unrepaired values.
        INSTANCE = cfg;

        // --- messages.json ---
        Path msgFile = dir.resolve("messages.json");
        // Starting from the defaults lets the file override only the keys it contains; keys it
        // lacks keep their defaults and are then written back, so the file gains new messages.
        Map<String, String> msgs = new LinkedHashMap<>(Messages.defaults());
        boolean msgOk = true;
        if (Files.exists(msgFile)) {
            try (Reader r = Files.newBufferedReader(msgFile, StandardCharsets.UTF_8)) {
                // Gson builds a LinkedHashMap<String, String>. A file containing only null leaves
                // the defaults untouched.
                Map<String, String> read = GSON.fromJson(r, new TypeToken<LinkedHashMap<String, String>>() {}.getType());
                if (read != null) {
                    msgs.putAll(read);
                }
            } catch (Exception e) {
                msgOk = false;
                problems.add("messages.json invalide (anciens messages conservés) : " + e.getMessage());
                // Falls back to the messages currently in memory, not to the defaults.
                msgs = new LinkedHashMap<>(MESSAGES);
            }
        }
        // An invalid file is not rewritten, so the user's broken file stays as it was for
        // correction.
        if (msgOk) {
            write(msgFile, msgs, problems);
        }
        MESSAGES = msgs;

        // --- loot/*.json (une table par palier) ---
        Map<TreasureTier, LootTable> loot = new EnumMap<>(TreasureTier.class);
        for (TreasureTier t : TreasureTier.values()) {
            Path f = dir.resolve("loot").resolve(t.id() + ".json");
            LootTable table;
            if (!Files.exists(f)) {
                // A missing file gets the built-in table, which is written out and then sanitized
                // and resolved like a table read from disk.
                table = DefaultLoot.create(t);
                write(f, table, problems);
            } else {
                try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
                    table = GSON.fromJson(r, LootTable.class);
                    if (table == null) {
                        throw new IllegalStateException("fichier vide");
                    }
                } catch (Exception e) {
                    problems.add("loot/" + t.id() + ".json invalide (ancienne table conservée) : " + e.getMessage());
                    // Uses the table from the previous load, or the built-in default on the first
                    // load; the default is built even when it is not needed.
                    table = LOOT.getOrDefault(t, DefaultLoot.create(t));
                }
            }
            table.sanitize(t, problems);
            // Without a server, e.g. a load before one exists, registry resolution is skipped, and
            // only sanitize has been applied to these tables.
            if (server != null) {
                table.resolve(server.registryAccess(), t, problems);
            }
            loot.put(t, table);
        }
        LOOT = loot;

        // --- loot/casino/*.json (table dédiée aux coffres casino) ---
        // Créée au premier lancement comme copie de la table classique :
        // modifier la version casino ne change pas les coffres non animés.
        Map<TreasureTier, LootTable> casinoLoot = new EnumMap<>(TreasureTier.class);
        for (TreasureTier t : TreasureTier.values()) {
            Path f = dir.resolve("loot").resolve("casino").resolve(t.id() + ".json");
            LootTable table;
            if (!Files.exists(f)) {
                // A Gson round trip deep-copies the plain table already sanitized and resolved
                // above, so later edits to the casino table do not affect plain chests.
                table = GSON.fromJson(GSON.toJson(loot.get(t)), LootTable.class);
                write(f, table, problems);
            } else {
                try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
                    table = GSON.fromJson(r, LootTable.class);
                    if (table == null) {
                        throw new IllegalStateException("fichier vide");
                    }
                } catch (Exception e) {
                    problems.add("loot/casino/" + t.id() + ".json invalide (ancienne table conservée) : " + e.getMessage());
                    // Falls back to the previous casino table, or, if none was loaded yet, to a
                    // copy of the plain table from this reload.
                    table = CASINO_LOOT.getOrDefault(t, GSON.fromJson(GSON.toJson(loot.get(t)), LootTable.class));
                }
            }
            table.sanitize(t, problems);
            if (server != null) {
                table.resolve(server.registryAccess(), t, problems);
            }
            casinoLoot.put(t, table);
        }
        CASINO_LOOT = casinoLoot;

        // Each problem is logged as a warning, and the count is logged at info level even when it
        // is zero.
        for (String p : problems) {
            FCTreasures.LOGGER.warn("[FCTreasures] {}", p);
        }
        FCTreasures.LOGGER.info("[FCTreasures] Configuration chargée ({} avertissement(s)).", problems.size());
        return problems;
    }

    /** Copie indépendante d'une table de butin. */
    public static LootTable copyLoot(TreasureTier tier, boolean casino) {
        // Round-trips through JSON so the caller can edit the copy without touching the live
        // table; only fields Gson serializes are carried over.
        return GSON.fromJson(GSON.toJson(loot(tier, casino)), LootTable.class);
    }

    /**
     * Enregistre une table de butin dans son fichier (loot/ ou loot/casino/
     * selon {@code casino}) et remplace la table correspondante en mémoire.
     */
    public static synchronized List<String> saveLoot(TreasureTier tier, boolean casino, LootTable table, MinecraftServer server) {
        List<String> problems = new ArrayList<>();
        // Sanitizes the caller's table in place before writing, so the file holds corrected values
        // and the passed object is changed.
        table.sanitize(tier, problems);
        Path folder = casino ? dir().resolve("loot").resolve("casino") : dir().resolve("loot");
        write(folder.resolve(tier.id() + ".json"), table, problems);
        // The published table is a fresh copy resolved against the server's registries, so the
        // caller's object never becomes the live one; server must be non-null here.
        LootTable applied = GSON.fromJson(GSON.toJson(table), LootTable.class);
        applied.resolve(server.registryAccess(), tier, problems);
        // Copy-on-write: existing readers keep the old map, and the new map is published with one
        // volatile assignment.
        Map<TreasureTier, LootTable> copy = new EnumMap<>(casino ? CASINO_LOOT : LOOT);
        copy.put(tier, applied);
        if (casino) {
            CASINO_LOOT = copy;
        } else {
            LOOT = copy;
        }
        return problems;
    }

    /** v2 : les coffres administrateur ne sont plus animés par défaut. */
    private void migrate() {
        // After configVersion is set to 2 and written back by reload, later loads skip this block,
        // so a user's true value survives from then on.
        if (configVersion < 2) {
            if (casino != null) {
                casino.adminChests = false;
            }
            configVersion = 2;
        }
    }

    /** Sauvegarde la configuration courante. */
    public static synchronized boolean save() {
        List<String> problems = new ArrayList<>();
        write(dir().resolve("config.json"), INSTANCE, problems);
        // Returns true only if writing the current INSTANCE, including any in-memory changes,
        // produced no problem.
        return problems.isEmpty();
    }

    /**
     * Replaces null sections with defaults and clamps ranges; only keyUses and an unknown
     * defaultMode add problem messages, while all other corrections are silent.
     */
    private void sanitize(List<String> problems) {
        if (spawning == null) {
            spawning = new Spawning();
        }
        if (spawning.newChunks == null) {
            spawning.newChunks = new NewChunks();
        }
        if (spawning.aroundPlayers == null) {
            spawning.aroundPlayers = new AroundPlayers();
        }
        if (spawning.enabledDimensions == null) {
            spawning.enabledDimensions = new ArrayList<>();
        }
        if (spawning.disabledDimensions == null) {
            spawning.disabledDimensions = new ArrayList<>();
        }
        if (spawning.tierWeights == null) {
            spawning.tierWeights = defaultWeights(50, 28, 13, 7, 2);
        }
        if (spawning.dimensionTierWeights == null) {
            spawning.dimensionTierWeights = new LinkedHashMap<>();
        }
        if (spawning.maxActivePerDimensionOverride == null) {
            spawning.maxActivePerDimensionOverride = new LinkedHashMap<>();
        }
        if (respawn == null) {
            respawn = new Respawn();
        }
        if (respawn.dimensionDelaySeconds == null) {
            respawn.dimensionDelaySeconds = new LinkedHashMap<>();
        }
        if (despawn == null) {
            despawn = new Despawn();
        }
        if (opening == null) {
            opening = new Opening();
        }
        if (dispensers == null) {
            dispensers = new Dispensers();
        }
        if (announcements == null) {
            announcements = new Announcements();
        }
        if (adminChests == null) {
            adminChests = new AdminChests();
        }
        if (casino == null) {
            casino = new Casino();
        }
        // Example: 5 becomes 10 and 500 becomes 120.
        if (casino.spinSteps < 10) {
            casino.spinSteps = 10;
        }
        if (casino.spinSteps > 120) {
            casino.spinSteps = 120;
        }
        if (casino.style == null || (!casino.style.equalsIgnoreCase("hud") && !casino.style.equalsIgnoreCase("menu"))) {
            casino.style = "hud";
        }
        // Written as a negated >= so NaN, for which every comparison is false, is also caught;
        // e.g. 0.2 becomes 1.
        if (!(casino.hudRevealSeconds >= 1)) {
            casino.hudRevealSeconds = 1;
        }
        if (casino.hudRevealSeconds > 10) {
            casino.hudRevealSeconds = 10;
        }
        if (tiers == null) {
            tiers = new LinkedHashMap<>();
        }
        for (TreasureTier t : TreasureTier.values()) {
            // Goes through tier() so any tier missing from the map is recreated before it is
            // checked.
            TierSettings s = tier(t);
            if (s.keyUses < 1) {
                problems.add("tiers." + t.id() + ".keyUses doit être >= 1 (corrigé à 1)");
                s.keyUses = 1;
            }
            if (s.displayName == null || s.displayName.isBlank()) {
                s.displayName = t.defaultName();
            }
            // A null colour becomes an empty string, not the tier's default colour.
            if (s.colorCode == null) {
                s.colorCode = "";
            }
        }
        AroundPlayers ap = spawning.aroundPlayers;
        if (ap.minDistance < 0) {
            ap.minDistance = 0;
        }
        // Keeps the distance range non-empty: with minDistance 24 and maxDistance 10, maxDistance
        // becomes 25.
        if (ap.maxDistance < ap.minDistance + 1) {
            ap.maxDistance = ap.minDistance + 1;
        }
        if (ap.intervalSeconds < 5) {
            ap.intervalSeconds = 5;
        }
        if (spawning.newChunks.maxPlacementsPerTick < 1) {
            spawning.newChunks.maxPlacementsPerTick = 1;
        }
        if (respawn.retryDelaySeconds < 5) {
            respawn.retryDelaySeconds = 5;
        }
        try {
            // Called only for validation and the result is discarded; an unknown mode is reported
            // and replaced with "cooldown".
            DispenserMode.parse(dispensers.defaultMode);
        } catch (IllegalArgumentException e) {
            problems.add("dispensers.defaultMode inconnu '" + dispensers.defaultMode + "' (once/cooldown/unlimited) -> cooldown");
            dispensers.defaultMode = "cooldown";
        }
    }

    private static void write(Path file, Object o, List<String> problems) {
        // Opening the writer truncates any existing file; an IOException is recorded in problems
        // instead of being thrown, so callers continue.
        try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            GSON.toJson(o, w);
        } catch (IOException e) {
            problems.add("Impossible d'écrire " + file.getFileName() + " : " + e.getMessage());
        }
    }
}
