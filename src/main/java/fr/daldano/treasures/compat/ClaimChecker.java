/*
 * Reports whether a chunk, or any chunk within a square buffer around it, is claimed under FTB
 * Chunks or Open Parties and Claims, calling both mods only through reflection. isClaimed walks
 * the square and asks each loaded mod about each chunk. For each mod, a synchronized init looks up
 * the API handles once, lazily, and caches them in static fields shared by every later query. A
 * failed lookup, a null API or manager, or any exception during a query counts as claimed, so
 * doubt always blocks a spawn. The lookup error is logged at most once because init runs once, and
 * query errors are logged at most once through a flag.
 */
package fr.daldano.treasures.compat;

import fr.daldano.treasures.FCTreasures;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;

/**
 * Détection des protections de claims (FTB Chunks et Open Parties and Claims).
 * Tous les accès API sont en réflexion : si la mod de claims n'est pas
 * installée, rien n'est appelé et aucune dépendance dure n'est ajoutée.
 *
 * <p>Tout échec (mod installée mais API différente de celle prévue,
 * exception, etc.) considère le chunk comme PROTÉGÉ : le pire cas devient
 * "le coffre ne spawne pas quelque part où il aurait pu", jamais
 * "le coffre spawne dans une base réclamée".</p>
 */
public final class ClaimChecker {

    private ClaimChecker() {}

    public static boolean ftbPresent() {
        // This is checked again on each isClaimed call, so nothing about the mod's presence is
        // cached here.
        return ModList.get().isLoaded("ftbchunks");
    }

    public static boolean opacPresent() {
        return ModList.get().isLoaded("openpartiesandclaims");
    }

    /** True si l'un des claims présent couvre une zone ±buffer chunks. */
    public static boolean isClaimed(ServerLevel level, ChunkPos cp, int buffer) {
        boolean ftb = ftbPresent();
        boolean opac = opacPresent();
        // When neither mod is loaded, this returns before any reflection, so no init runs and
        // nothing is logged.
        if (!ftb && !opac) return false;
        // Clamps the buffer to 0..8, so the scan covers at most 17×17 = 289 chunks, and a negative
        // buffer checks only the given chunk; for example, buffer 3 gives dx and dz from -3 to 3,
        // which is 49 chunks.
        buffer = Math.max(0, Math.min(buffer, 8));
        for (int dx = -buffer; dx <= buffer; dx++) {
            for (int dz = -buffer; dz <= buffer; dz++) {
                int x = cp.x + dx;
                int z = cp.z + dz;
                // The first claimed chunk ends the scan; each check makes fresh reflective calls,
                // so the cost grows with the square of the buffer.
                if (ftb && ftbClaimed(level.dimension(), x, z)) return true;
                // OPAC is queried with the dimension's ResourceLocation, while FTB takes the
                // ResourceKey itself.
                if (opac && opacClaimed(level.getServer(), level.dimension().location(), x, z)) return true;
            }
        }
        return false;
    }

    public static boolean isClaimed(ServerLevel level, BlockPos pos, int buffer) {
        // Reduces the block position to its containing chunk, then applies the same buffer scan.
        return isClaimed(level, new ChunkPos(pos), buffer);
    }

    // ---------------- FTB Chunks ----------------

    private static boolean ftbInit, ftbOk;
    /**
     * These are filled by initFtb and are usable only when ftbOk is true.
     */
    private static Method ftbApi, ftbIsLoaded, ftbGetManager, ftbGetChunk;
    private static Constructor<?> chunkDimPosCtor;
    private static boolean ftbErrorLogged;

    /**
     * The flag is set before the try, so a failed lookup is never retried and ftbOk stays false
     * for the rest of the run.
     */
    private static synchronized void initFtb() {
        if (ftbInit) return;
        ftbInit = true;
        try {
            Class<?> apiCls = Class.forName("dev.ftb.mods.ftbchunks.api.FTBChunksAPI");
            Class<?> apiIface = Class.forName("dev.ftb.mods.ftbchunks.api.FTBChunksAPI$API");
            Class<?> mgrIface = Class.forName("dev.ftb.mods.ftbchunks.api.ClaimedChunkManager");
            Class<?> cdp = Class.forName("dev.ftb.mods.ftblibrary.math.ChunkDimPos");
            ftbApi = apiCls.getMethod("api");
            ftbIsLoaded = apiIface.getMethod("isManagerLoaded");
            ftbGetManager = apiIface.getMethod("getManager");
            ftbGetChunk = mgrIface.getMethod("getChunk", cdp);
            // The ChunkDimPos constructor must take a ResourceKey and two ints, because ftbClaimed
            // passes the dimension key and the chunk x and z.
            chunkDimPosCtor = cdp.getConstructor(ResourceKey.class, int.class, int.class);
            // This is reached only if every class and method above was found.
            ftbOk = true;
            FCTreasures.LOGGER.info("[FCTreasures] Compatibilité FTB Chunks active.");
        } catch (Throwable t) {
            FCTreasures.LOGGER.error("[FCTreasures] FTB Chunks détecté mais API incompatible : "
                    + "les coffres ne spawneront pas (sécurité).", t);
        }
    }

    private static boolean ftbClaimed(ResourceKey<Level> dim, int x, int z) {
        initFtb();
        // If the lookup failed, every chunk is reported as claimed, so no spawn passes while FTB
        // Chunks is loaded.
        if (!ftbOk) return true;
        try {
            Object api = ftbApi.invoke(null);
            // A null API, or a manager that is not loaded yet, counts as claimed instead of free.
            if (api == null || !(boolean) ftbIsLoaded.invoke(api)) return true;
            Object mgr = ftbGetManager.invoke(api);
            Object pos = chunkDimPosCtor.newInstance(dim, x, z);
            // A non-null chunk from the manager means someone has claimed that chunk.
            return ftbGetChunk.invoke(mgr, pos) != null;
        } catch (Throwable t) {
            if (!ftbErrorLogged) {
                ftbErrorLogged = true;
                FCTreasures.LOGGER.error("[FCTreasures] Erreur API FTB Chunks", t);
            }
            // Later failures are no longer logged but still count as claimed.
            return true;
        }
    }

    // ---------------- Open Parties and Claims ----------------

    private static boolean opacInit, opacOk;
    private static Method opacGet, opacClaimsManager, opacGetClaim;
    private static boolean opacErrorLogged;

    /**
     * Follows the same run-once pattern as initFtb: a failed lookup leaves opacOk false
     * permanently.
     */
    private static synchronized void initOpac() {
        if (opacInit) return;
        opacInit = true;
        try {
            Class<?> api = Class.forName("xaero.pac.common.server.api.OpenPACServerAPI");
            Class<?> mgr = Class.forName("xaero.pac.common.server.claims.api.IServerClaimsManagerAPI");
            opacGet = api.getMethod("get", MinecraftServer.class);
            opacClaimsManager = api.getMethod("getServerClaimsManager");
            // The claims manager's get takes a dimension id and the chunk x and z, matching what
            // opacClaimed passes.
            opacGetClaim = mgr.getMethod("get", ResourceLocation.class, int.class, int.class);
            opacOk = true;
            FCTreasures.LOGGER.info("[FCTreasures] Compatibilité Open Parties and Claims active.");
        } catch (Throwable t) {
            FCTreasures.LOGGER.error("[FCTreasures] Open Parties and Claims détecté mais API "
                    + "incompatible : les coffres ne spawneront pas (sécurité).", t);
        }
    }

    private static boolean opacClaimed(MinecraftServer server, ResourceLocation dim, int x, int z) {
        initOpac();
        if (!opacOk) return true;
        try {
            Object api = opacGet.invoke(null, server);
            // The server API or its claims manager can be null; either case counts as claimed.
            if (api == null) return true;
            Object mgr = opacClaimsManager.invoke(api);
            if (mgr == null) return true;
            // A non-null claim result marks the chunk as claimed.
            return opacGetClaim.invoke(mgr, dim, x, z) != null;
        } catch (Throwable t) {
            if (!opacErrorLogged) {
                opacErrorLogged = true;
                FCTreasures.LOGGER.error("[FCTreasures] Erreur API Open Parties and Claims", t);
            }
            // An exception is treated as a claim so that doubt blocks the spawn.
            return true;
        }
    }
}
