/*
 * Places treasure chests in loaded worlds from two sources: newly generated chunks, which the
 * chunk-load listener queues and the server tick drains under a per-tick budget, and periodic
 * rolls around each online player. Both routes pass a column to findSpot, filter the spot with
 * canSpawnAt, pick a tier with pickTier and then call place, which sets the block, rolls loot and
 * records expiring chests in TreasureData. Every 100 ticks maintenance drops records whose chest
 * is gone, vanishes unopened chests past their lifetime, and retries pending respawns near a
 * random player. The queue and tick counter are static, and reset clears them.
 */
package fr.daldano.treasures.world;

import fr.daldano.treasures.FCTreasures;
import fr.daldano.treasures.ModRegistry;
import fr.daldano.treasures.TreasureTier;
import fr.daldano.treasures.block.TreasureChestBlock;
import fr.daldano.treasures.block.TreasureChestBlockEntity;
import fr.daldano.treasures.compat.ClaimChecker;
import fr.daldano.treasures.config.TreasureConfig;
import fr.daldano.treasures.loot.LootGenerator;
import fr.daldano.treasures.util.Effects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Spawn des coffres :
 * - génération dans les nouveaux chunks,
 * - génération autour des joueurs (exploration),
 * - tirage de tiers pondéré par dimension,
 * - recherche de spot grotte/surface sûr,
 * - filet de sécurité (expiration + respawn),
 * - barrière de claims optionnelle,
 * - budgets par tick.
 *
 * Les placements se font depuis la boucle serveur.
 */
public final class TreasureSpawner {

    private TreasureSpawner() {}

    /**
     * Holds the dimension key and chunk coordinates instead of the chunk itself, so the tick
     * handler must look up the level again and confirm the chunk is still loaded.
     */
    private record QueuedChunk(ResourceKey<Level> dim, int x, int z) {}

    /**
     * Filled by onChunkLoad and drained only in onServerTick, so chests are placed from the server
     * loop rather than inside the load event.
     */
    private static final Queue<QueuedChunk> NEW_CHUNKS = new ConcurrentLinkedQueue<>();
    /**
     * Once this many chunks are waiting, later new chunks are dropped rather than deferred.
     */
    private static final int MAX_QUEUE = 256;
    /**
     * Incremented before any check, so the first maintenance pass runs on tick 100 after a reset.
     */
    private static long ticks = 0;

    public static void registerEvents(IEventBus bus) {
        bus.addListener(TreasureSpawner::onChunkLoad);
        bus.addListener(TreasureSpawner::onServerTick);
    }

    /**
     * Also restarts the player interval and maintenance timing, since both are computed from the
     * tick counter.
     */
    public static void reset() {
        NEW_CHUNKS.clear();
        ticks = 0;
    }

    /**
     * Filters in order: new chunk on a server level, spawning and new-chunk spawning enabled,
     * dimension allowed, then a random roll; with chancePerChunk 0.05 about one new chunk in
     * twenty is queued.
     */
    private static void onChunkLoad(ChunkEvent.Load event) {
        if (!event.isNewChunk() || !(event.getLevel() instanceof ServerLevel level)) return;
        TreasureConfig cfg = TreasureConfig.get();
        if (!cfg.spawning.enabled || !cfg.spawning.newChunks.enabled) return;
        if (!cfg.dimensionAllowed(level.dimension().location().toString())) return;
        // nextDouble is in [0, 1), so a chance of 0 never queues and a chance of 1 or more always
        // does.
        if (ThreadLocalRandom.current().nextDouble() >= cfg.spawning.newChunks.chancePerChunk) return;
        if (NEW_CHUNKS.size() >= MAX_QUEUE) return;
        ChunkPos pos = event.getChunk().getPos();
        NEW_CHUNKS.add(new QueuedChunk(level.dimension(), pos.x, pos.z));
    }

    /**
     * The whole body sits in one try block, so an exception is logged and the next tick runs
     * normally, but the remaining steps of that tick are skipped.
     */
    private static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        ticks++;
        TreasureConfig cfg = TreasureConfig.get();

        try {
            // 1) Drainer la file des nouveaux chunks (borné par tick)
            int budget = cfg.spawning.enabled ? cfg.spawning.newChunks.maxPlacementsPerTick : 0;
            // Post-decrement runs the loop exactly budget times at most, e.g. 3 polls for a budget
            // of 3; with spawning disabled the budget is 0 and queued chunks stay until re-enabled
            // or reset.
            while (budget-- > 0) {
                QueuedChunk q = NEW_CHUNKS.poll();
                if (q == null) break;
                ServerLevel level = server.getLevel(q.dim());
                // The dimension may no longer exist on this server; the entry is discarded.
                if (level == null) continue;
                // Le chunk peut avoir été déchargé entre-temps : on revérifie.
                if (!level.getChunkSource().hasChunk(q.x(), q.z())) continue;
                // A null tier makes spawnInChunk draw one with pickTier, and the caps stay
                // enforced.
                spawnInChunk(level, q.x(), q.z(), null, false);
            }

            // 2) Spawn autour des joueurs (par intervalle)
            if (cfg.spawning.enabled && cfg.spawning.aroundPlayers.enabled
                    && ticks % (cfg.spawning.aroundPlayers.intervalSeconds * 20L) == 0) {
                // The interval is converted from seconds to ticks at 20 per second, e.g. 30
                // seconds fires every 600 ticks.
                spawnAroundPlayers(server);
            }

            // 3) Maintenance (limitée en fréquence) : expiration + respawn
            if (ticks % 100L == 0) maintenance(server);
        } catch (Exception e) {
            FCTreasures.LOGGER.error("[FCTreasures] Erreur dans la boucle de spawn", e);
        }
    }

    /**
     * Each player gets an independent roll; the local limit checked here applies on top of the
     * per-dimension cap that canSpawnAt enforces later.
     */
    private static void spawnAroundPlayers(MinecraftServer server) {
        TreasureConfig.AroundPlayers ap = TreasureConfig.get().spawning.aroundPlayers;
        TreasureData data = TreasureData.get(server);
        RandomSource r = RandomSource.create();

        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            if (ap.ignoreSpectators && p.isSpectator()) continue;
            ServerLevel level = p.serverLevel();
            if (!TreasureConfig.get().dimensionAllowed(level.dimension().location().toString())) continue;
            if (r.nextDouble() >= ap.chancePerPlayer) continue;
            // E.g. with maxChestsNearPlayer 2, two recorded chests within nearPlayerRadius block
            // any new one for this player.
            if (data.countNear(level.dimension(), p.blockPosition(), ap.nearPlayerRadius) >= ap.maxChestsNearPlayer) continue;
            spawnNear(level, p.blockPosition(), null, false, false);
        }
    }

    // ---------------------------------------------------------------------
    // Spawn API
    // ---------------------------------------------------------------------

    public static BlockPos spawnInChunk(ServerLevel level, int cx, int cz, TreasureTier tier, boolean ignoreCap) {
        // Tries up to six random columns in the chunk; once a spot passes canSpawnAt, the outcome
        // of place is returned with no further attempts.
        RandomSource r = level.getRandom();
        for (int attempt = 0; attempt < 6; attempt++) {
            // Shifting by 4 gives the chunk's block origin: cx = -3 yields x from -48 to -33.
            int x = (cx << 4) + r.nextInt(16);
            int z = (cz << 4) + r.nextInt(16);
            BlockPos pos = findSpot(level, x, z, r);
            if (pos == null) continue;
            if (!canSpawnAt(level, pos, ignoreCap, false)) continue;
            return place(level, pos, tier != null ? tier : pickTier(level, r)) ? pos : null;
        }
        return null;
    }

    /** Spawn à proximité d'un point, si un spot valide est trouvé. */
    public static BlockPos spawnNear(ServerLevel level, BlockPos center, TreasureTier tier, boolean ignoreCap, boolean ignoreClaims) {
        // Non-admin, expiring chest.
        return spawnNear(level, center, tier, ignoreCap, ignoreClaims, false, true);
    }

    /** @param admin coffre admin : n'expire que si adminChests.expireUnopened est actif. */
    public static BlockPos spawnNear(ServerLevel level, BlockPos center, TreasureTier tier, boolean ignoreCap, boolean ignoreClaims, boolean admin, boolean despawn) {
        // Tries up to 16 points on a ring around the center; distances always come from the
        // around-players settings, whoever calls this.
        TreasureConfig.AroundPlayers ap = TreasureConfig.get().spawning.aroundPlayers;
        RandomSource r = level.getRandom();
        for (int attempt = 0; attempt < 16; attempt++) {
            double ang = r.nextDouble() * Math.PI * 2;
            // E.g. minDistance 24, maxDistance 64 and a draw of 0.5 give 44 blocks; at angle 0 the
            // column is 44 blocks east of the center.
            double dist = ap.minDistance + r.nextDouble() * (ap.maxDistance - ap.minDistance);
            int x = center.getX() + (int) Math.round(Math.cos(ang) * dist);
            int z = center.getZ() + (int) Math.round(Math.sin(ang) * dist);
            if (!level.getChunkSource().hasChunk(x >> 4, z >> 4)) continue; // ne charge jamais un chunk
            BlockPos pos = findSpot(level, x, z, r);
            if (pos == null) continue;
            if (!canSpawnAt(level, pos, ignoreCap, ignoreClaims)) continue;
            return place(level, pos, tier != null ? tier : pickTier(level, r), admin, despawn) ? pos : null;
        }
        return null;
    }

    /** Vérifie les barrières communes (caps, distance minimale, claims). */
    public static boolean canSpawnAt(ServerLevel level, BlockPos pos, boolean ignoreCap, boolean ignoreClaims) {
        // ignoreCap skips both the dimension allow-list and the per-dimension count, but spacing
        // and claims still apply unless spacing is 0 or ignoreClaims is set.
        TreasureConfig cfg = TreasureConfig.get();
        String dim = level.dimension().location().toString();
        TreasureData data = TreasureData.get(level.getServer());
        if (!ignoreCap) {
            if (!cfg.dimensionAllowed(dim)) return false;
            // Only chests recorded in TreasureData count here and in the spacing check, and place
            // records only expiring chests.
            if (data.countIn(level.dimension()) >= cfg.maxActive(dim)) return false;
        }
        if (cfg.spawning.minDistanceBetweenChests > 0
                && data.countNear(level.dimension(), pos, cfg.spawning.minDistanceBetweenChests) > 0) return false;
        if (!ignoreClaims && cfg.spawning.avoidClaims
                && ClaimChecker.isClaimed(level, new ChunkPos(pos), cfg.spawning.claimBufferChunks)) return false;
        return true;
    }

    public static boolean place(ServerLevel level, BlockPos pos, TreasureTier tier) {
        // Non-admin, expiring, regular chest with a random facing.
        return place(level, pos, tier, false, true);
    }

    /**
     * Pose un coffre et l'initialise.
     * @param admin coffre créé par un admin.
     * @param despawn si faux, le coffre est persistant et n'est pas suivi pour l'expiration.
     */
    public static boolean place(ServerLevel level, BlockPos pos, TreasureTier tier, boolean admin, boolean despawn) {
        return place(level, pos, tier, admin, despawn, false);
    }

    public static boolean place(ServerLevel level, BlockPos pos, TreasureTier tier, boolean admin, boolean despawn, boolean casino) {
        return place(level, pos, tier, admin, despawn, casino, null);
    }

    /**
     * @param facing direction du coffre (null ou non horizontale = aléatoire horizontal).
     */
    public static boolean place(ServerLevel level, BlockPos pos, TreasureTier tier, boolean admin, boolean despawn, boolean casino, Direction facing) {
        // Vertical or missing facings are replaced by a random horizontal one, since the chest
        // block only takes horizontal facings here.
        if (facing == null || !facing.getAxis().isHorizontal()) {
            facing = Direction.Plane.HORIZONTAL.getRandomDirection(level.getRandom());
        }
        BlockState state = ModRegistry.chests(casino).get(tier).get().defaultBlockState()
                .setValue(TreasureChestBlock.FACING, facing);
        // A refused block change returns false before any loot is rolled or recorded.
        if (!level.setBlock(pos, state, Block.UPDATE_ALL)) return false;
        if (!(level.getBlockEntity(pos) instanceof TreasureChestBlockEntity chest)) return false;

        // A persistent casino chest keeps its current dispenser mode and is marked admin, with no
        // loot, no record, no firework and no log line.
        if (casino && !despawn) {
            // Machine distributrice : mode conservé, administrative, sans loot ni suivi.
            chest.setDispenser(chest.dispenserMode(), -1);
            chest.setAdmin(true);
            Effects.appear(level, pos, tier);
            return true;
        }

        List<ItemStack> loot = LootGenerator.roll(level.getServer(), tier, level.getRandom(), casino);
        // This id links the block entity to its TreasureData record; maintenance compares the two
        // to detect a replaced chest.
        UUID id = UUID.randomUUID();
        chest.initNatural(id, loot, level);
        chest.setPersistent(!despawn);
        chest.setAdmin(admin);
        // Only expiring chests are tracked, stored with the current time and unopened.
        if (despawn) {
            TreasureData.get(level.getServer()).add(new TreasureData.Active(
                    id, level.dimension(), pos.immutable(), tier, TreasureData.now(level.getServer()), false, admin));
        }
        Effects.appear(level, pos, tier);
        // Feu d'artifice optionnel au point de spawn.
        if (TreasureConfig.get().spawning.fireworkOnSpawn) {
            Effects.firework(level, pos, tier, TreasureConfig.get().spawning.fireworkFlightDuration);
        }
        FCTreasures.LOGGER.debug("[FCTreasures] Coffre {} apparu en {} ({})", tier.id(), pos.toShortString(), level.dimension().location());
        return true;
    }

    /** Tirage pondéré du tier selon les poids effectifs de la dimension. */
    public static TreasureTier pickTier(ServerLevel level, RandomSource r) {
        // Missing or negative weights count as 0, and tiers are visited in declaration order in
        // both loops.
        Map<String, Integer> weights = TreasureConfig.get().weightsFor(level.dimension().location().toString());
        int total = 0;
        for (TreasureTier t : TreasureTier.values()) total += Math.max(0, weights.getOrDefault(t.id(), 0));
        // With every weight at 0 the first roll would be invalid, so COPPER is the fallback.
        if (total <= 0) return TreasureTier.COPPER;
        // E.g. weights 60, 30 and 10 on the first three tiers give total 100; a roll of 75 becomes
        // 15 after the first, then -15, selecting the second tier.
        int roll = r.nextInt(total);
        for (TreasureTier t : TreasureTier.values()) {
            roll -= Math.max(0, weights.getOrDefault(t.id(), 0));
            if (roll < 0) return t;
        }
        return TreasureTier.COPPER;
    }

    /**
     * Trouve un spot valide à (x, z) : soit en grotte (entre le bas du monde et la surface),
     * soit en surface. Spot retourné : case libre posée sur une face solide,
     * hors feuilles, bedrock et fluide.
     */
    public static BlockPos findSpot(ServerLevel level, int x, int z, RandomSource r) {
        // Dimensions with a ceiling always search caves; others do so with probability
        // undergroundChance and fall back to the surface when the scan finds nothing.
        TreasureConfig cfg = TreasureConfig.get();
        boolean ceiling = level.dimensionType().hasCeiling(); // ex: Nether

        int minY = level.getMinBuildHeight() + 1;
        if (ceiling || r.nextDouble() < cfg.spawning.undergroundChance) {
            // In a ceiling dimension the top stays 6 blocks under the logical height; elsewhere it
            // sits 4 blocks below the highest block in the column.
            int top = ceiling
                    ? Math.min(level.getMaxBuildHeight() - 2, level.getMinBuildHeight() + level.dimensionType().logicalHeight() - 6)
                    : level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 4;
            // Requiring top above minY + 2 keeps the nextInt bound at 2 or more.
            if (top > minY + 2) {
                // The scan starts at a random height and walks downward to minY + 1; e.g. bottom
                // -64 and top 66 give minY -63 and a start from -62 to 65.
                int start = minY + 1 + r.nextInt(top - minY - 1);
                for (int y = start; y > minY; y--) {
                    BlockPos p = new BlockPos(x, y, z);
                    if (valid(level, p)) return p;
                }
            }
            if (ceiling) return null; // pas de surface en dimension à plafond
        }

        // This heightmap gives the first position above the highest motion-blocking non-leaf
        // block, so the candidate rests directly on the ground.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos p = new BlockPos(x, y, z);
        return valid(level, p) ? p : null;
    }

    private static boolean valid(ServerLevel level, BlockPos pos) {
        // Rejects the bottom build layer and the top one-block margin.
        if (pos.getY() <= level.getMinBuildHeight() || pos.getY() >= level.getMaxBuildHeight() - 1) return false;
        BlockState at = level.getBlockState(pos);
        FluidState fluid = at.getFluidState();
        if (!fluid.isEmpty()) {
            // seule l'eau est admise, et seulement si le drapeau l'autorise
            if (!(TreasureConfig.get().spawning.allowInWater && fluid.is(Fluids.WATER))) return false;
        } else if (!at.isAir() && !at.canBeReplaced()) {
            return false;
        }
        // Never stacks inside or onto an existing treasure chest.
        if (at.getBlock() instanceof TreasureChestBlock) return false;
        BlockPos below = pos.below();
        BlockState belowState = level.getBlockState(below);
        if (!belowState.getFluidState().isEmpty()) return false;
        if (belowState.is(BlockTags.LEAVES) || belowState.is(Blocks.BEDROCK)) return false;
        if (belowState.getBlock() instanceof TreasureChestBlock) return false;
        // The block below must offer a full solid top face, which excludes slabs set low, fences
        // and similar partial shapes.
        return belowState.isFaceSturdy(level, below, Direction.UP);
    }

    // ---------------------------------------------------------------------
    // Maintenance : expiration + respawn (filet de sécurité)
    // ---------------------------------------------------------------------

    private static void maintenance(MinecraftServer server) {
        // Expiration runs whenever maintenance runs; the respawn half also needs respawn and
        // spawning enabled.
        TreasureConfig cfg = TreasureConfig.get();
        TreasureData data = TreasureData.get(server);
        long now = TreasureData.now(server);
        long life = cfg.spawning.unopenedLifetimeSeconds;

        // Iterates over a copy because data.remove changes the active list during the loop.
        for (TreasureData.Active active : new ArrayList<>(data.active())) {
            ServerLevel level = server.getLevel(active.dim);
            if (level == null) {
                data.remove(active.id, false, server);
                continue;
            }
            TreasureChestBlockEntity chest = null;
            // If the chunk is not loaded the record is kept and chest stays null, so the block is
            // not read.
            boolean loaded = level.isLoaded(active.pos)
                    && level.getChunkSource().hasChunk(active.pos.getX() >> 4, active.pos.getZ() >> 4);
            if (loaded) {
                // A different chest id at the position means the original was replaced, which is
                // treated as lost.
                if (level.getBlockEntity(active.pos) instanceof TreasureChestBlockEntity be
                        && be.chestId().equals(active.id)) {
                    chest = be;
                } else {
                    // Coffre introuvable alors que le chunk est chargé => perdu
                    data.remove(active.id, false, server);
                    continue;
                }
            }
            // Expiration : seul un coffre présent dans un chunk chargé est vanish()
            if (life > 0 && !active.opened && (!active.admin || cfg.adminChests.expireUnopened)
                    && now - active.spawnTime > life * 20L) {
                data.remove(active.id, cfg.respawn.respawnExpiredChests, server);
                // An expired chest in an unloaded chunk loses its record, but its block is not
                // removed here.
                if (chest != null) chest.vanish(level, true, false);
            }
        }

        if (!cfg.respawn.enabled || !cfg.spawning.enabled) return;

        // Respawn des coffres perdus (quotas respectés)
        int budget = 5;
        Iterator<TreasureData.Pending> it = data.pending().iterator();
        RandomSource r = RandomSource.create();
        List<TreasureData.Pending> done = new ArrayList<>();
        while (it.hasNext() && budget > 0) {
            TreasureData.Pending pend = it.next();
            if (pend.due > now) continue;
            budget--;
            ServerLevel level = server.getLevel(pend.dim);
            // A vanished dimension drops the entry permanently.
            if (level == null) { done.add(pend); continue; }
            // Un joueur aléatoire de la dimension sert de centre ; à défaut, nouvel essai plus tard
            List<ServerPlayer> players = level.players().stream().filter(pl -> !pl.isSpectator()).toList();
            BlockPos placed = null;
            if (!players.isEmpty()) {
                ServerPlayer target = players.get(r.nextInt(players.size()));
                placed = spawnNear(level, target.blockPosition(), pend.tier, false, false);
            }
            if (placed != null) {
                done.add(pend);
            } else {
                // The due time moves forward by the retry delay converted to ticks.
                pend.due = now + cfg.respawn.retryDelaySeconds * 20L;
            }
        }
        // Removal happens after iteration to avoid modifying the pending collection while its
        // iterator is open.
        if (!done.isEmpty()) data.pending().removeAll(done);
        // Marks the data dirty unconditionally, since due times are changed in place on existing
        // entries.
        data.setDirty(); // certains pending ont changé de due
    }
}
