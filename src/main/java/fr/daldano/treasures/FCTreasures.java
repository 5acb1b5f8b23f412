/*
 * Bootstraps the mod when it is constructed with the mod event bus. Registries and the
 * client-bound casino HUD payload are wired on that bus, while commands, permission nodes, config
 * reloads and server-stop cleanup are attached to the global NeoForge bus. The configuration is
 * loaded once immediately, before any server exists, and again with the server instance when one
 * is about to start.
 */
package fr.daldano.treasures;

import com.mojang.logging.LogUtils;

import fr.daldano.treasures.casino.CasinoAnimation;
import fr.daldano.treasures.casino.LootPreview;
import fr.daldano.treasures.casino.WinEffects;
import fr.daldano.treasures.client.CasinoHud;
import fr.daldano.treasures.command.TreasureCommands;
import fr.daldano.treasures.config.TreasureConfig;
import fr.daldano.treasures.net.CasinoHudPayload;
import fr.daldano.treasures.world.TreasureSpawner;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;

import org.slf4j.Logger;

/**
 * Entrypoint du mod. Les {@code DeferredRegister} et le réseau sont enregistrés
 * sur le bus mod ; les événements de cycle de vie (commandes, permissions, config,
 * arrêt du serveur) vont sur {@link NeoForge#EVENT_BUS}.
 */
@Mod(FCTreasures.MODID)
public class FCTreasures {
    public static final String MODID = "fctreasures";
    public static final Logger LOGGER = LogUtils.getLogger();

    public FCTreasures(IEventBus modBus) {
        ModRegistry.register(modBus);

        // Réseau : payload optionnel serveur -> client pour l'overlay du casino.
        modBus.addListener((RegisterPayloadHandlersEvent e) -> e.registrar("2").optional()
                .playToClient(CasinoHudPayload.TYPE, CasinoHudPayload.CODEC,
                        (payload, ctx) -> CasinoHud.show(payload)));

        TreasureConfig.reload(null);

        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent e) -> TreasureCommands.register(e.getDispatcher()));
        // All three nodes are declared here so the permission API knows them when
        // Permissions.check queries them later.
        NeoForge.EVENT_BUS.addListener((PermissionGatherEvent.Nodes e) ->
                e.addNodes(Permissions.ADMIN, Permissions.PLACE, Permissions.BYPASS_OWNER));
        NeoForge.EVENT_BUS.addListener((ServerAboutToStartEvent e) -> TreasureConfig.reload(e.getServer()));
        // Resets the spawner after each server stop, before a later ServerAboutToStartEvent
        // reloads the config with the new server.
        NeoForge.EVENT_BUS.addListener((ServerStoppedEvent e) -> TreasureSpawner.reset());
        TreasureSpawner.registerEvents(NeoForge.EVENT_BUS);
        CasinoAnimation.registerEvents(NeoForge.EVENT_BUS);
        LootPreview.registerEvents(NeoForge.EVENT_BUS);
        WinEffects.registerEvents(NeoForge.EVENT_BUS);
    }
}
