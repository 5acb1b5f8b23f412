/*
 * Holds the mod's persistent treasure state in one SavedData instance kept in the overworld's data
 * storage. That state is a map of live chests keyed by UUID, a list of queued respawns with due
 * game times, and per-tier ordered sets of loot signatures. get always reaches this single
 * instance, and now supplies the overworld game time used to stamp spawn and due times. save
 * writes the three collections to NBT, and load rebuilds them.
 */
package fr.daldano.treasures.world;

import fr.daldano.treasures.TreasureTier;
import fr.daldano.treasures.config.TreasureConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persisted treasure state, stored in the overworld's {@link SavedData}
 * (file <code>data/fctreasures.dat</code>):
 *
 * <ul>
 *   <li>the live chest registry,</li>
 *   <li>the pending-respawn schedule,</li>
 *   <li>the per-tier loot-signature history.</li>
 * </ul>
 *
 * Mutators call {@link #setDirty()}.
 */
public class TreasureData extends SavedData {
    /**
     * Storage key passed to computeIfAbsent; it names the data file.
     */
    private static final String NAME = "fctreasures";
    /** Cap on the loot-signature ledger per tier (memory bound). */
    private static final int LOOT_HISTORY = 5000;

    /**
     * One live chest. opened is its only mutable field, and markOpened sets it.
     */
    public static final class Active {
        public final UUID id;
        public final ResourceKey<Level> dim;
        public final BlockPos pos;
        public final TreasureTier tier;
        public final long spawnTime; // gameTime
        public boolean opened;
        /** Admin-spawned chest. */
        public final boolean admin;

        public Active(UUID id, ResourceKey<Level> dim, BlockPos pos, TreasureTier tier, long spawnTime, boolean opened,
                      boolean admin) {
            this.id = id;
            this.dim = dim;
            this.pos = pos;
            this.tier = tier;
            this.spawnTime = spawnTime;
            this.opened = opened;
            this.admin = admin;
        }
    }

    /** One queued respawn: tier and dimension, due at the given game time. */
    public static final class Pending {
        public final TreasureTier tier;
        public final ResourceKey<Level> dim;
        public long due;

        public Pending(TreasureTier tier, ResourceKey<Level> dim, long due) {
            this.tier = tier;
            this.dim = dim;
            this.due = due;
        }
    }

    /**
     * Insertion order is kept, so save writes chests in the order they were added, and load
     * restores that order.
     */
    private final Map<UUID, Active> active = new LinkedHashMap<>();
    private final List<Pending> pending = new ArrayList<>();
    /** Signatures of loot already handed out per tier. */
    private final Map<TreasureTier, LinkedHashSet<String>> lootHistory = new EnumMap<>(TreasureTier.class);

    /**
     * new builds a fresh instance when no file exists, and load reads an existing one; no data-fix
     * type is given.
     */
    public static final SavedData.Factory<TreasureData> FACTORY = new SavedData.Factory<>(
            TreasureData::new, TreasureData::load, null);

    /** Canonical accessor — always the overworld's storage, regardless of caller dim. */
    public static TreasureData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, NAME);
    }

    /** Overworld game-time ticks (used to stamp spawn/due times). */
    public static long now(MinecraftServer server) {
        return server.overworld().getGameTime();
    }

    // --- active registry ---
    public Collection<Active> active() {
        // A read-only view that still reflects later adds and removals.
        return Collections.unmodifiableCollection(active.values());
    }

    public boolean isActive(UUID id) {
        return active.containsKey(id);
    }

    public Active getActive(UUID id) {
        return active.get(id);
    }

    /**
     * An entry with the same id is replaced.
     */
    public void add(Active a) {
        active.put(a.id, a);
        setDirty();
    }

    /**
     * An unknown id is ignored and does not mark the data dirty.
     */
    public void markOpened(UUID id) {
        Active a = active.get(id);
        if (a != null) {
            a.opened = true;
            setDirty();
        }
    }

    /**
     * Forget a chest and, if requested and enabled in the config, queue a
     * respawn after the configured per-dimension delay.
     */
    public void remove(UUID id, boolean scheduleRespawn, MinecraftServer server) {
        // An id that is not active returns early, with nothing removed and no respawn queued.
        Active a = active.remove(id);
        if (a == null)
            return;
        setDirty();
        TreasureConfig cfg = TreasureConfig.get();
        // Admin chests only respawn when the config allows it.
        if (a.admin && !cfg.adminChests.respawnAfterDespawn)
            scheduleRespawn = false;
        if (scheduleRespawn && cfg.respawn.enabled) {
            // The delay is multiplied by 20, the game's ticks per second, so a delay of 300 falls
            // due 6000 ticks from now; a negative delay counts as 0.
            long delay = cfg.respawnDelay(a.dim.location().toString());
            pending.add(new Pending(a.tier, a.dim, now(server) + Math.max(0, delay) * 20L));
            // The list is capped at 2000 by dropping the earliest-added entries, which are not
            // necessarily the earliest due.
            while (pending.size() > 2000)
                pending.remove(0); // bound
        }
    }

    /**
     * Forget every active chest in a dimension (or all when dim is null)
     * without queueing respawns. Returns how many were cleared.
     */
    public int clearActive(ResourceKey<Level> dim) {
        int n = 0;
        // Removes through the iterator so entries can be dropped while the map is being walked.
        Iterator<Active> it = active.values().iterator();
        while (it.hasNext()) {
            Active a = it.next();
            if (dim == null || a.dim.equals(dim)) {
                it.remove();
                n++;
            }
        }
        if (n > 0)
            setDirty();
        return n;
    }

    /** Non-admin chests currently active in a dimension. */
    public int countIn(ResourceKey<Level> dim) {
        // Admin chests are excluded here, while countNear counts them.
        int n = 0;
        for (Active a : active.values())
            if (a.dim.equals(dim) && !a.admin)
                n++;
        return n;
    }

    public int countNear(ResourceKey<Level> dim, BlockPos p, int radius) {
        // Distance is a horizontal circle that ignores Y, compared squared in long to avoid int
        // overflow. With radius 32, r2 is 1024, so a chest at dx 20, dz 25 (1025) lies outside.
        long r2 = (long) radius * radius;
        int n = 0;
        for (Active a : active.values()) {
            if (!a.dim.equals(dim))
                continue;
            long dx = a.pos.getX() - p.getX(), dz = a.pos.getZ() - p.getZ();
            if (dx * dx + dz * dz <= r2)
                n++;
        }
        return n;
    }

    // --- pending schedule ---
    public List<Pending> pending() {
        // Returns the internal list itself, so changes made by callers affect the stored schedule
        // directly.
        return pending;
    }

    /** Drop scheduled respawns — one dimension, or all when dim is null. */
    public int clearPending(ResourceKey<Level> dim) {
        int before = pending.size();
        // A null dim matches every entry.
        pending.removeIf(p -> dim == null || p.dim.equals(dim));
        if (before != pending.size())
            setDirty();
        return before - pending.size();
    }

    // --- loot history ---
    public boolean lootSeen(TreasureTier t, String sig) {
        // A tier with no recorded history reports every signature as unseen.
        LinkedHashSet<String> s = lootHistory.get(t);
        return s != null && s.contains(sig);
    }

    public void rememberLoot(TreasureTier t, String sig) {
        // The set keeps insertion order, so its first element is the oldest; adding a signature
        // that is already present does not move it.
        LinkedHashSet<String> s = lootHistory.computeIfAbsent(t, k -> new LinkedHashSet<>());
        s.add(sig);
        // Each call adds at most one signature, so this loop removes at most one, which keeps the
        // size at LOOT_HISTORY.
        while (s.size() > LOOT_HISTORY) {
            Iterator<String> it = s.iterator();
            it.next();
            it.remove();
        } // evict oldest
        // The data is marked dirty even when the signature was already present.
        setDirty();
    }

    // --- NBT ---
    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider reg) {
        ListTag act = new ListTag();
        for (Active a : active.values()) {
            CompoundTag e = new CompoundTag();
            // These keys must match the ones load reads back.
            e.putUUID("Id", a.id);
            e.putString("Dim", a.dim.location().toString());
            // The position is packed into one long by asLong, and load unpacks it with
            // BlockPos.of.
            e.putLong("Pos", a.pos.asLong());
            // The tier is stored by its id string and resolved with byId on load.
            e.putString("Tier", a.tier.id());
            e.putLong("Spawn", a.spawnTime);
            e.putBoolean("Opened", a.opened);
            e.putBoolean("Admin", a.admin);
            act.add(e);
        }
        tag.put("Active", act);

        ListTag pen = new ListTag();
        for (Pending p : pending) {
            CompoundTag e = new CompoundTag();
            e.putString("Dim", p.dim.location().toString());
            e.putString("Tier", p.tier.id());
            e.putLong("Due", p.due);
            pen.add(e);
        }
        tag.put("Pending", pen);

        CompoundTag hist = new CompoundTag();
        // EnumMap iterates in enum order, and each tier becomes a key named by its id.
        lootHistory.forEach((t, set) -> {
            ListTag l = new ListTag();
            for (String s : set)
                l.add(StringTag.valueOf(s));
            hist.put(t.id(), l);
        });
        tag.put("LootHistory", hist);
        return tag;
    }

    /**
     * Returns null for a string that does not parse as a resource location, which the loaders
     * treat as a reason to skip the entry.
     */
    private static ResourceKey<Level> dim(String s) {
        ResourceLocation rl = ResourceLocation.tryParse(s);
        return rl == null ? null : ResourceKey.create(Registries.DIMENSION, rl);
    }

    public static TreasureData load(CompoundTag tag, HolderLookup.Provider reg) {
        TreasureData d = new TreasureData();
        // Entries with an unparsable dimension, an unknown tier or no Id are dropped silently.
        for (Tag t : tag.getList("Active", Tag.TAG_COMPOUND)) {
            CompoundTag e = (CompoundTag) t;
            ResourceKey<Level> dim = dim(e.getString("Dim"));
            Optional<TreasureTier> tier = TreasureTier.byId(e.getString("Tier"));
            if (dim == null || tier.isEmpty() || !e.hasUUID("Id"))
                continue;
            // Missing Pos, Spawn, Opened or Admin keys fall back to 0 or false through the
            // CompoundTag getters.
            Active a = new Active(e.getUUID("Id"), dim, BlockPos.of(e.getLong("Pos")), tier.get(),
                    e.getLong("Spawn"), e.getBoolean("Opened"), e.getBoolean("Admin"));
            d.active.put(a.id, a);
        }
        // Pending entries with an unparsable dimension or unknown tier are skipped; a missing Due
        // reads as 0.
        for (Tag t : tag.getList("Pending", Tag.TAG_COMPOUND)) {
            CompoundTag e = (CompoundTag) t;
            ResourceKey<Level> dim = dim(e.getString("Dim"));
            Optional<TreasureTier> tier = TreasureTier.byId(e.getString("Tier"));
            if (dim == null || tier.isEmpty())
                continue;
            d.pending.add(new Pending(tier.get(), dim, e.getLong("Due")));
        }
        CompoundTag hist = tag.getCompound("LootHistory");
        for (TreasureTier t : TreasureTier.values()) {
            LinkedHashSet<String> set = new LinkedHashSet<>();
            // A missing tier key yields an empty list.
            for (Tag s : hist.getList(t.id(), Tag.TAG_STRING))
                set.add(s.getAsString());
            // Only tiers with at least one signature get an entry, matching lootHistory's state
            // before saving.
            if (!set.isEmpty())
                d.lootHistory.put(t, set);
        }
        return d;
    }
}
