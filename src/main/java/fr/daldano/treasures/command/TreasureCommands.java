/*
 * Defines the /treasures admin command tree and routes each subcommand to a static handler that
 * reads or changes the treasure config, the saved treasure registry, or a treasure chest block
 * entity. The tree is built once by build(), registered under "treasures", and reached again
 * through "fctreasures" by a redirect. Handlers share a few helpers: tier() parses the "tier"
 * argument, ok() sends colour-coded feedback, and lookedAt() finds the chest under the player's
 * crosshair for the dispenser subcommands. Each handler returns an int result to Brigadier,
 * usually 1 or 0 or a count of players or chests.
 */
package fr.daldano.treasures.command;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.tree.LiteralCommandNode;

import fr.daldano.treasures.ModRegistry;
import fr.daldano.treasures.Permissions;
import fr.daldano.treasures.TreasureTier;
import fr.daldano.treasures.block.TreasureChestBlockEntity;
import fr.daldano.treasures.compat.ClaimChecker;
import fr.daldano.treasures.config.DispenserMode;
import fr.daldano.treasures.config.TreasureConfig;
import fr.daldano.treasures.editor.LootEditorMenu;
import fr.daldano.treasures.item.TreasureChestItem;
import fr.daldano.treasures.item.TreasureKeyItem;
import fr.daldano.treasures.util.Text;
import fr.daldano.treasures.world.TreasureData;
import fr.daldano.treasures.world.TreasureSpawner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.DimensionArgument;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** /treasures (/fctreasures) — toutes nos commandes sous l'arbre de permission d'administration. */
public final class TreasureCommands {
    /**
     * Only static members are used, so the class is never instantiated.
     */
    private TreasureCommands() {}

    /**
     * Thrown through tier() when the "tier" word matches no TreasureTier id; Brigadier shows the
     * message to the sender as a command error.
     */
    private static final SimpleCommandExceptionType BAD_TIER = new SimpleCommandExceptionType(
            Component.literal("Tier inconnu (copper, iron, emerald, diamond, netherite)"));
    /**
     * Thrown by dispenserMode() whenever DispenserMode.parse fails on the "mode" word, whatever
     * exception parse raised.
     */
    private static final SimpleCommandExceptionType BAD_MODE = new SimpleCommandExceptionType(
            Component.literal("Mode inconnu (once, cooldown, unlimited)"));
    /**
     * Thrown by lookedAt() when the 6-block ray hits nothing or hits a block that is not a
     * treasure chest.
     */
    private static final SimpleCommandExceptionType NO_CHEST = new SimpleCommandExceptionType(
            Component.literal("Regarde un coffre au trésor (à moins de 6 blocs)."));

    /**
     * Suggests every TreasureTier id, so the tab-completion list follows the enum with no separate
     * list to keep in sync.
     */
    private static final SuggestionProvider<CommandSourceStack> TIERS =
            (c, b) -> SharedSuggestionProvider.suggest(Arrays.stream(TreasureTier.values()).map(TreasureTier::id), b);
    /**
     * These three words are only suggestions; the real check is DispenserMode.parse, so this list
     * must be edited by hand if modes change.
     */
    private static final SuggestionProvider<CommandSourceStack> MODES =
            (c, b) -> SharedSuggestionProvider.suggest(List.of("once", "cooldown", "unlimited"), b);

    /**
     * The alias node also carries requires(Permissions::isAdmin) because Brigadier checks the
     * redirecting node's own requirement before it forwards to the children of root.
     */
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        LiteralCommandNode<CommandSourceStack> root = d.register(build("treasures"));
        d.register(Commands.literal("fctreasures")
                .requires(Permissions::isAdmin)
                .redirect(root));
    }

    /**
     * Every branch hangs under a root that requires Permissions::isAdmin, so non-admins can
     * neither run nor see any subcommand; the optional trailing arguments are written as nested
     * then() chains, each with its own executes, so every prefix length is a valid command.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> build(String name) {
        return Commands.literal(name)
                .requires(Permissions::isAdmin)
                .then(Commands.literal("reload").executes(TreasureCommands::reload))
                .then(Commands.literal("info").executes(TreasureCommands::info))
                .then(Commands.literal("spawning")
                        .executes(TreasureCommands::spawningStatus)
                        .then(Commands.literal("on").executes(c -> setSpawning(c, true)))
                        .then(Commands.literal("off").executes(c -> setSpawning(c, false))))
                // --- Éditeur de butin visuel : ouvre un menu dans le jeu ---
                .then(Commands.literal("editloot")
                        .then(Commands.argument("tier", StringArgumentType.word())
                                .suggests(TIERS)
                                .executes(c -> {
                                    // getPlayerOrException throws if the source is not a player,
                                    // such as the console, because the editor is a menu opened for
                                    // that player.
                                    LootEditorMenu.open(c.getSource().getPlayerOrException(), tier(c), false);
                                    return 1;
                                })
                                .then(Commands.literal("casino").executes(c -> {
                                    // Same as the plain form, but the trailing "casino" literal
                                    // makes the last argument true.
                                    LootEditorMenu.open(c.getSource().getPlayerOrException(), tier(c), true);
                                    return 1;
                                }))))
                // --- Animation casino pour les coffres donnés / créés par commande ---
                .then(Commands.literal("casino")
                        .executes(TreasureCommands::casinoStatus)
                        .then(Commands.literal("on").executes(c -> setCasino(c, true)))
                        .then(Commands.literal("off").executes(c -> setCasino(c, false))))
                // --- Coffres casino (l'animation et le distributeur fonctionnent seuls) ---
                .then(Commands.literal("givecasino")
                        .then(Commands.argument("targets", EntityArgument.players())
                                .then(Commands.argument("tier", StringArgumentType.word())
                                        .suggests(TIERS)
                                        .executes(c -> giveChest(c, 1, null, true))
                                        .then(Commands.argument("count", IntegerArgumentType.integer(1, 64))
                                                .executes(c -> giveChest(c, IntegerArgumentType.getInteger(c, "count"), null, true))
                                                .then(Commands.argument("despawn", BoolArgumentType.bool())
                                                        .executes(c -> giveChest(c, IntegerArgumentType.getInteger(c, "count"),
                                                                BoolArgumentType.getBool(c, "despawn"), true)))))))
                .then(Commands.literal("spawncasino")
                        .then(Commands.argument("tier", StringArgumentType.word())
                                .suggests(TIERS)
                                .executes(c -> spawnAt(c, BlockPos.containing(c.getSource().getPosition()), null, true))
                                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                        .executes(c -> spawnAt(c, BlockPosArgument.getLoadedBlockPos(c, "pos"), null, true))
                                        .then(Commands.argument("despawn", BoolArgumentType.bool())
                                                .executes(c -> spawnAt(c, BlockPosArgument.getLoadedBlockPos(c, "pos"),
                                                        BoolArgumentType.getBool(c, "despawn"), true))))))
                // --- Clés ---
                .then(Commands.literal("givekey")
                        .then(Commands.argument("targets", EntityArgument.players())
                                .then(Commands.argument("tier", StringArgumentType.word())
                                        .suggests(TIERS)
                                        .executes(c -> giveKey(c, 1, -1))
                                        .then(Commands.argument("count", IntegerArgumentType.integer(1, 64))
                                                .executes(c -> giveKey(c, IntegerArgumentType.getInteger(c, "count"), -1))
                                                .then(Commands.argument("uses", IntegerArgumentType.integer(1, 10000))
                                                        .executes(c -> giveKey(c, IntegerArgumentType.getInteger(c, "count"),
                                                                IntegerArgumentType.getInteger(c, "uses"))))))))
                // --- Coffres distributeurs ---
                .then(Commands.literal("givechest")
                        .then(Commands.argument("targets", EntityArgument.players())
                                .then(Commands.argument("tier", StringArgumentType.word())
                                        .suggests(TIERS)
                                        .executes(c -> giveChest(c, 1, null, false))
                                        .then(Commands.argument("count", IntegerArgumentType.integer(1, 64))
                                                .executes(c -> giveChest(c, IntegerArgumentType.getInteger(c, "count"), null, false))
                                                .then(Commands.argument("despawn", BoolArgumentType.bool())
                                                        .executes(c -> giveChest(c, IntegerArgumentType.getInteger(c, "count"),
                                                                BoolArgumentType.getBool(c, "despawn"), false)))))))
                .then(Commands.literal("spawn")
                        .then(Commands.argument("tier", StringArgumentType.word())
                                .suggests(TIERS)
                                .executes(c -> spawnAt(c, BlockPos.containing(c.getSource().getPosition()), null, false))
                                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                        .executes(c -> spawnAt(c, BlockPosArgument.getLoadedBlockPos(c, "pos"), null, false))
                                        .then(Commands.argument("despawn", BoolArgumentType.bool())
                                                .executes(c -> spawnAt(c, BlockPosArgument.getLoadedBlockPos(c, "pos"),
                                                        BoolArgumentType.getBool(c, "despawn"), false))))))
                .then(Commands.literal("spawnnear")
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(c -> spawnNear(c, null, null))
                                .then(Commands.argument("tier", StringArgumentType.word())
                                        .suggests(TIERS)
                                        .executes(c -> spawnNear(c, tier(c), null))
                                        .then(Commands.argument("despawn", BoolArgumentType.bool())
                                                .executes(c -> spawnNear(c, tier(c), BoolArgumentType.getBool(c, "despawn")))))))
                .then(Commands.literal("list")
                        .executes(c -> list(c, null))
                        .then(Commands.argument("dimension", DimensionArgument.dimension())
                                .executes(c -> list(c, DimensionArgument.getDimension(c, "dimension").dimension()))))
                .then(Commands.literal("clear")
                        .executes(c -> clear(c, null))
                        .then(Commands.argument("dimension", DimensionArgument.dimension())
                                .executes(c -> clear(c, DimensionArgument.getDimension(c, "dimension").dimension()))))
                .then(Commands.literal("dispenser")
                        .then(Commands.literal("info").executes(TreasureCommands::dispenserInfo))
                        .then(Commands.literal("mode")
                                .then(Commands.argument("mode", StringArgumentType.word())
                                        .suggests(MODES)
                                        .executes(c -> dispenserMode(c, -1L))
                                        .then(Commands.argument("cooldownSeconds", LongArgumentType.longArg(0))
                                                .executes(c -> dispenserMode(c, LongArgumentType.getLong(c, "cooldownSeconds"))))))
                        .then(Commands.literal("reset")
                                .executes(c -> dispenserReset(c, null))
                                .then(Commands.argument("player", GameProfileArgument.gameProfile())
                                        .executes(c -> {
                                            // GameProfileArgument may resolve to several profiles,
                                            // for example with a selector, so the reset runs once
                                            // per profile and the reported result is the sum of
                                            // the per-profile counts.
                                            int n = 0;
                                            for (GameProfile gp : GameProfileArgument.getGameProfiles(c, "player")) {
                                                n += dispenserReset(c, gp.getId());
                                            }
                                            return n;
                                        }))));
    }

    /**
     * Reads the "tier" string argument and maps it to a TreasureTier; an unknown id turns the
     * empty Optional into a BAD_TIER syntax error, which stops the command before any side effect.
     */
    private static TreasureTier tier(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        return TreasureTier.byId(StringArgumentType.getString(c, "tier")).orElseThrow(BAD_TIER::create);
    }

    /**
     * The message is passed as a supplier, so Text.raw only runs if Minecraft actually sends it;
     * broadcast=true also relays the line to other admins and the server log.
     */
    private static void ok(CommandContext<CommandSourceStack> c, String s, boolean broadcast) {
        c.getSource().sendSuccess(() -> Text.raw(s), broadcast);
    }

    // --- Diagnostic ---

    private static int reload(CommandContext<CommandSourceStack> c) {
        // TreasureConfig.reload returns the list of problem messages found while reloading; an
        // empty list means a clean reload.
        var problems = TreasureConfig.reload(c.getSource().getServer());
        if (problems.isEmpty()) {
            ok(c, "&aConfiguration DaldaNo Treasures rechargée sans erreur.", true);
        } else {
            ok(c, "&eConfiguration rechargée avec " + problems.size() + " avertissement(s) :", true);
            // At most 15 problems are printed: with 20 problems, the sender sees problems 0 to 14,
            // then the pointer to the server logs for the other 5.
            for (String p : problems.subList(0, Math.min(15, problems.size()))) ok(c, "&7- &c" + p, false);
            if (problems.size() > 15) ok(c, "&7… voir les logs du serveur.", false);
        }
        // The result is 1 only for a clean reload, so a caller such as /execute store can tell
        // whether warnings occurred.
        return problems.isEmpty() ? 1 : 0;
    }

    private static int info(CommandContext<CommandSourceStack> c) {
        MinecraftServer server = c.getSource().getServer();
        TreasureData data = TreasureData.get(server);
        TreasureConfig cfg = TreasureConfig.get();
        // The current time in the same units as the pending entries' due field; the division by 20
        // below treats those units as ticks.
        long now = TreasureData.now(server);
        ok(c, "&6&lDaldaNo Treasures", false);
        ok(c, "&7Coffres naturels actifs : &e" + data.active().size()
                + " &7(ouverts : &e" + data.active().stream().filter(a -> a.opened).count() + "&7)", false);
        // -1 is the sentinel for "no pending respawn", and the ternary on the next line hides the
        // delay text in that case.
        long nextDue = data.pending().stream().mapToLong(p -> p.due).min().orElse(-1);
        // Converts ticks to seconds: a respawn due 1200 ticks from now shows 60 seconds; Math.max
        // clamps an already overdue entry to 0 instead of a negative time.
        ok(c, "&7Respawns en attente : &e" + data.pending().size()
                + (nextDue >= 0 ? " &7(prochain dans " + Text.duration(Math.max(0, (nextDue - now) / 20)) + ")" : ""), false);
        ok(c, "&7Animation casino (coffres donnés / commandes) : "
                + (cfg.casino.adminChests ? "&aACTIVÉE" : "&cDÉSACTIVÉE")
                + " &8(/treasures casino on|off)", false);
        ok(c, "&7Apparition automatique : "
                + (cfg.spawning.enabled ? "&aACTIVÉE" : "&cDÉSACTIVÉE")
                + " &8(/treasures spawning on|off)", false);
        ok(c, "&7Spawn nouveaux chunks : " + (cfg.spawning.newChunks.enabled ? "&aON" : "&cOFF")
                + " &7| autour des joueurs : " + (cfg.spawning.aroundPlayers.enabled ? "&aON" : "&cOFF")
                + " &7| respawn : " + (cfg.respawn.enabled ? "&aON" : "&cOFF"), false);
        ok(c, "&7Protection des claims : " + (cfg.spawning.avoidClaims ? "&aON" : "&cOFF")
                + " &7(FTB Chunks " + (ClaimChecker.ftbPresent() ? "&adétecté" : "&8absent")
                + "&7, OPAC " + (ClaimChecker.opacPresent() ? "&adétecté" : "&8absent") + "&7)", false);
        // One line per tier, showing the configured key uses and how many loot entries survived
        // validation.
        for (TreasureTier t : TreasureTier.values()) {
            ok(c, "&7- " + Text.tier(t) + " &7: clé " + cfg.tier(t).keyUses + " usage(s), "
                    + TreasureConfig.loot(t).valid().size() + " entrée(s) de butin valides", false);
        }
        return 1;
    }

    private static int spawningStatus(CommandContext<CommandSourceStack> c) {
        boolean on = TreasureConfig.get().spawning.enabled;
        ok(c, "&7Apparition automatique des coffres : " + (on ? "&aACTIVÉE" : "&cDÉSACTIVÉE"), false);
        // Returns 1 when spawning is on and 0 when it is off, so the state can be read by a
        // command block or /execute store.
        return on ? 1 : 0;
    }

    private static int setSpawning(CommandContext<CommandSourceStack> c, boolean on) {
        // The in-memory config is changed before saving, so the new setting takes effect at once
        // even if writing config.json then fails.
        TreasureConfig.get().spawning.enabled = on;
        boolean saved = TreasureConfig.save();
        ok(c, on
                ? "&aApparition automatique des coffres ACTIVÉE (nouveaux chunks, autour des joueurs, respawns)."
                : "&cApparition automatique des coffres DÉSACTIVÉE. &7Les coffres existants restent ; les respawns attendent la réactivation.", true);
        // A failed save is reported only to the sender, since the broadcast line above already
        // announced the change.
        if (!saved) ok(c, "&eAttention : config.json n'a pas pu être enregistré (le réglage sera perdu au redémarrage).", false);
        return 1;
    }

    // --- Clés ---

    private static int giveKey(CommandContext<CommandSourceStack> c, int count, int uses) throws CommandSyntaxException {
        TreasureTier t = tier(c);
        // uses is -1 when the optional argument was left out, and the tier's configured keyUses is
        // used then; an explicit value is always at least 1 because of the argument bounds.
        int u = uses > 0 ? uses : TreasureConfig.get().tier(t).keyUses;
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(c, "targets");
        for (ServerPlayer p : targets) {
            // Each key is built as its own stack, so count=3 given to 2 players creates 6 separate
            // keys.
            for (int i = 0; i < count; i++) {
                ItemStack s = TreasureKeyItem.create(t, u);
                // Only keys with an explicit uses value get the extra custom initialisation;
                // default keys keep what TreasureKeyItem.create set.
                if (uses > 0) TreasureKeyItem.initCustom(s, u);
                // When the inventory cannot take the stack, the player drops it into the world, so
                // the item is never silently lost.
                if (!p.getInventory().add(s)) p.drop(s, false);
            }
        }
        ok(c, "&a" + count + " clé(s) " + Text.tier(t) + " &a(" + u + " usage(s)) donnée(s) à " + targets.size() + " joueur(s).", true);
        // The result is the number of target players, not the number of keys handed out.
        return targets.size();
    }

    // --- Animation casino pour les coffres donnés / par commande ---

    private static int casinoStatus(CommandContext<CommandSourceStack> c) {
        // Reads only the switch for given and command-spawned chests; the message notes that
        // casino chests keep the animation regardless of this switch.
        boolean on = TreasureConfig.get().casino.adminChests;
        ok(c, "&7Animation casino des coffres donnés / par commande : " + (on ? "&aACTIVÉE" : "&cDÉSACTIVÉE")
                + " &8(les coffres casino l'ont toujours)", false);
        return on ? 1 : 0;
    }

    private static int setCasino(CommandContext<CommandSourceStack> c, boolean on) {
        // Same order as setSpawning: change the live config first, then try to persist it, and
        // warn only the sender if saving failed.
        TreasureConfig.get().casino.adminChests = on;
        boolean saved = TreasureConfig.save();
        ok(c, on
                ? "&aAnimation casino ACTIVÉE pour les coffres donnés et créés par commande."
                : "&cAnimation casino DÉSACTIVÉE pour les coffres donnés et créés par commande. &7(Les coffres casino la gardent.)", true);
        if (!saved) ok(c, "&eAttention : config.json n'a pas pu être enregistré (le réglage sera perdu au redémarrage).", false);
        return 1;
    }

    // --- Coffres (distributeurs et casino) ---

    private static int giveChest(CommandContext<CommandSourceStack> c, int count, Boolean despawn, boolean casino)
            throws CommandSyntaxException {
        // despawn is a boxed Boolean so that null can mean "argument not given".
        TreasureTier t = tier(c);
        // Défaut : les casinos sont permanents, les distributeurs respectent la config.
        boolean d = despawn != null ? despawn : (!casino && TreasureConfig.get().adminChests.givenChestsDespawn);
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(c, "targets");
        for (ServerPlayer p : targets) {
            // Each player gets one stack whose size is count, built from the casino or regular
            // chest block registered for this tier.
            ItemStack s = TreasureChestItem.create(ModRegistry.chests(casino).get(t).get(), count, d);
            if (!p.getInventory().add(s)) p.drop(s, false);
        }
        ok(c, "&a" + count + " coffre(s) " + (casino ? "&dcasino " : "") + Text.tier(t) + " &a("
                + (d ? "disparaît après ouverture" : "distributeur permanent") + ") donné(s) à "
                + targets.size() + " joueur(s).", true);
        // As with keys, the result counts target players, not chests.
        return targets.size();
    }

    // --- Placement ---

    /** Direction horizontale de {@code pos} vers la source ; trop près, l'opposé de l'orientation de l'entité (sinon null). */
    private static Direction facingToward(CommandSourceStack src, BlockPos pos) {
        // dx and dz point from the centre of the target block to the source, so the chosen
        // direction faces the person who ran the command.
        Vec3 from = src.getPosition();
        double dx = from.x - (pos.getX() + 0.5);
        double dz = from.z - (pos.getZ() + 0.5);
        // Used when the source is at least one block away horizontally; for a block at (5,64,5)
        // and a source at (8.5,64,5.5), dx is 3 and dz is 0, so the result is EAST.
        if (dx * dx + dz * dz >= 1.0) return Direction.getNearest((float) dx, 0, (float) dz);
        // When the source stands on or next to the block centre the vector is too short to trust,
        // so the entity's own facing is reversed to turn the chest toward it.
        if (src.getEntity() != null) return src.getEntity().getDirection().getOpposite();
        // A source with no entity, such as the console or a command block, gives null and leaves
        // the facing to TreasureSpawner.place.
        return null;
    }

    /**
     * pos is either the block containing the source position or a loaded position from the
     * argument; getLoadedBlockPos already throws for unloaded or out-of-world positions before
     * this method runs.
     */
    private static int spawnAt(CommandContext<CommandSourceStack> c, BlockPos pos, Boolean despawn, boolean casino)
            throws CommandSyntaxException {
        TreasureTier t = tier(c);
        // Défaut : les casinos sont permanents, les coffres créés par commande respectent la config.
        boolean d = despawn != null ? despawn : (!casino && TreasureConfig.get().adminChests.spawnedChestsDespawn);
        ServerLevel level = c.getSource().getLevel();
        // A false result from TreasureSpawner.place is reported as a command failure, the result
        // is 0, and no success message is sent.
        if (!TreasureSpawner.place(level, pos, t, true, d, casino, facingToward(c.getSource(), pos))) {
            c.getSource().sendFailure(Component.literal("Impossible de placer le coffre ici."));
            return 0;
        }
        ok(c, "&aCoffre " + (casino ? "&dcasino " : "") + Text.tier(t) + " &aplacé en " + pos.toShortString()
                + (d ? " (disparaît après ouverture)." : casino ? " &b(distributeur permanent)&a." : " &b(permanent)&a."), true);
        return 1;
    }

    /**
     * t is null when the tier argument was omitted and is passed to TreasureSpawner.spawnNear
     * unchanged; unlike spawnAt, a null despawn here always falls back to spawnedChestsDespawn,
     * with no casino case.
     */
    private static int spawnNear(CommandContext<CommandSourceStack> c, TreasureTier t, Boolean despawn) throws CommandSyntaxException {
        ServerPlayer p = EntityArgument.getPlayer(c, "player");
        ServerLevel level = p.serverLevel();
        boolean d = despawn != null ? despawn : TreasureConfig.get().adminChests.spawnedChestsDespawn;
        BlockPos pos = TreasureSpawner.spawnNear(level, p.blockPosition(), t, true, false, true, d);
        // TreasureSpawner.spawnNear reports "no valid spot found" by returning null.
        if (pos == null) {
            c.getSource().sendFailure(Component.literal("Aucun emplacement valide trouvé autour de "
                    + p.getGameProfile().getName() + " (zone protégée, chunks non chargés ou terrain inadapté)."));
            return 0;
        }
        // The announcement reads the tier from the placed block, because t may have been null
        // here.
        announceSpawned(c, level, pos);
        return 1;
    }

    private static void announceSpawned(CommandContext<CommandSourceStack> c, ServerLevel level, BlockPos pos) {
        // The tier is read back from the block entity at pos; if that block is not a treasure
        // chest, "?" is shown instead of failing.
        String tierName = level.getBlockEntity(pos) instanceof TreasureChestBlockEntity be ? Text.tier(be.tier()) : "?";
        c.getSource().sendSuccess(() -> Text.raw("&aCoffre " + tierName + " &aapparu en ").append(tp(level, pos)), true);
    }

    private static MutableComponent tp(ServerLevel level, BlockPos pos) {
        // Wraps the teleport in /execute in <dimension> so the link also works from another
        // dimension, and targets y+1 so the player lands on top of the chest.
        String cmd = "/execute in " + level.dimension().location() + " run tp @s "
                + pos.getX() + " " + (pos.getY() + 1) + " " + pos.getZ();
        // SUGGEST_COMMAND only fills the chat box with the teleport command, so the clicking
        // player still has to send it.
        return Component.literal("[" + pos.getX() + " " + pos.getY() + " " + pos.getZ() + "]")
                .withStyle(Style.EMPTY
                        .withColor(ChatFormatting.AQUA)
                        .withUnderlined(true)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, cmd))
                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal("Cliquer pour se téléporter"))));
    }

    // --- Listing / nettoyage ---

    private static int list(CommandContext<CommandSourceStack> c, ResourceKey<Level> dim) {
        MinecraftServer server = c.getSource().getServer();
        TreasureData data = TreasureData.get(server);
        // A TreeMap keeps the per-dimension lines in alphabetical order of dimension id; these
        // totals always cover every dimension, whatever dim filter was given.
        Map<String, Integer> perDim = new TreeMap<>();
        for (TreasureData.Active a : data.active()) perDim.merge(a.dim.location().toString(), 1, Integer::sum);
        ok(c, "&6Coffres naturels actifs : &e" + data.active().size(), false);
        perDim.forEach((k, v) -> ok(c, "&7- " + k + " : &e" + v + "&7/" + TreasureConfig.get().maxActive(k), false));
        Vec3 origin = c.getSource().getPosition();
        // Only the detailed list applies the optional dimension filter; a null dim keeps every
        // chest.
        List<TreasureData.Active> sorted = new ArrayList<>(data.active().stream()
                .filter(a -> dim == null || a.dim.equals(dim)).toList());
        // Sorted nearest first by squared distance from the source position; only coordinates are
        // compared, so chests in other dimensions are mixed in by raw distance.
        sorted.sort(Comparator.comparingDouble(a -> a.pos.distToCenterSqr(origin)));
        int shown = 0;
        for (TreasureData.Active a : sorted) {
            // shown++ runs before the check, so 15 lines print and the 16th iteration prints the
            // remainder: 20 matching chests give 15 lines then "(5 autres)".
            if (shown++ >= 15) {
                ok(c, "&7… (" + (sorted.size() - 15) + " autres)", false);
                break;
            }
            // getLevel returns null for a dimension that is not loaded, and that chest's position
            // is then printed as plain text instead of a teleport link.
            ServerLevel lvl = server.getLevel(a.dim);
            var line = Text.raw("&7• " + Text.tier(a.tier) + (a.opened ? " &8(ouvert)" : "")
                    + (a.admin ? " &8(admin)" : "") + " &7");
            line.append(lvl != null ? tp(lvl, a.pos) : Component.literal(a.pos.toShortString()));
            line.append(Text.raw(" &8" + a.dim.location()));
            c.getSource().sendSuccess(() -> line, false);
        }
        // The result is the total number of active chests across all dimensions, not the number
        // listed after filtering.
        return data.active().size();
    }

    private static int clear(CommandContext<CommandSourceStack> c, ResourceKey<Level> dim) {
        MinecraftServer server = c.getSource().getServer();
        TreasureData data = TreasureData.get(server);
        int removedNow = 0;
        // 1) Suppression immédiate dans les chunks chargés.
        for (TreasureData.Active a : new ArrayList<>(data.active())) {
            if (dim != null && !a.dim.equals(dim)) continue;
            ServerLevel lvl = server.getLevel(a.dim);
            // The block is removed only if its chunk is loaded and it holds a treasure chest whose
            // chestId matches this registry entry, so a different chest now standing at the same
            // position is left alone.
            if (lvl != null && lvl.isLoaded(a.pos)
                    && lvl.getBlockEntity(a.pos) instanceof TreasureChestBlockEntity be
                    && be.chestId().equals(a.id)) {
                // The entry is dropped from the registry before the block vanishes, so the count
                // below treats this chest as removed now rather than as unregistered.
                data.remove(a.id, false, server);
                be.vanish(lvl, true, false);
                removedNow++;
            }
        }
        // 2) Le reste (chunks non chargés) : retiré du registre, le bloc
        //    disparaîtra tout seul au chargement du chunk (safety net).
        int unregistered = data.clearActive(dim);
        int pend = data.clearPending(dim);
        ok(c, "&a" + (removedNow + unregistered) + " coffre(s) supprimé(s) ("
                + removedNow + " immédiatement, " + unregistered
                + " disparaîtront au chargement de leur chunk), "
                + pend + " respawn(s) annulé(s).", true);
        // The result counts chests removed both ways; cancelled respawns are reported in the
        // message but not in the result.
        return removedNow + unregistered;
    }

    // --- Distributeur ---

    private static int dispenserInfo(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        // Fails with NO_CHEST before anything is printed if the player is not looking at a
        // treasure chest within 6 blocks.
        TreasureChestBlockEntity be = lookedAt(c);
        if (be.mode() == TreasureChestBlockEntity.Mode.NATURAL) {
            // For a natural chest, the registry is looked up by chestId; a null entry is reported
            // as "not registered".
            TreasureData.Active a = TreasureData.get(c.getSource().getServer()).getActive(be.chestId());
            ok(c, "&7Coffre &enaturel " + Text.tier(be.tier()) + "&7, "
                    + (be.unlocked() ? "&adéverrouillé" : "&cverrouillé")
                    + (be.persistent() ? "&7, &bpermanent"
                    : "&7, enregistré : " + (a != null ? (a.admin ? "&aoui (admin)" : "&aoui") : "&cnon")), false);
            return 1;
        }
        // The cooldown length is shown only in COOLDOWN mode, and lastUse().size() is the number
        // of players recorded on this chest.
        ok(c, "&7Distributeur " + Text.tier(be.tier()) + " &7— mode &e" + be.dispenserMode().id()
                + (be.dispenserMode() == DispenserMode.COOLDOWN ? " &7(" + Text.duration(be.cooldownSeconds()) + ")" : "")
                + "&7, " + be.lastUse().size() + " joueur(s) l'ont déjà utilisé.", false);
        return 1;
    }

    private static int dispenserMode(CommandContext<CommandSourceStack> c, long cooldown) throws CommandSyntaxException {
        // Parses the mode before lookedAt runs, so a bad mode word is reported even when no chest
        // is targeted.
        DispenserMode m;
        try {
            m = DispenserMode.parse(StringArgumentType.getString(c, "mode"));
        } catch (Exception e) {
            throw BAD_MODE.create();
        }
        TreasureChestBlockEntity be = lookedAt(c);
        // Converting a natural chest into a dispenser first removes it from the natural-chest
        // registry, so it is no longer counted or cleared with the natural chests.
        if (be.mode() == TreasureChestBlockEntity.Mode.NATURAL) {
            TreasureData.get(c.getSource().getServer()).remove(be.chestId(), false, c.getSource().getServer());
        }
        // cooldown is -1 when the cooldownSeconds argument was omitted; the message then reads the
        // value back from the block entity rather than using this argument.
        be.setDispenser(m, cooldown);
        ok(c, "&aDistributeur " + Text.tier(be.tier()) + " &a: mode &e" + m.id()
                + (m == DispenserMode.COOLDOWN ? " &a(" + Text.duration(be.cooldownSeconds()) + ")" : "") + "&a.", true);
        return 1;
    }

    private static int dispenserReset(CommandContext<CommandSourceStack> c, UUID player) throws CommandSyntaxException {
        TreasureChestBlockEntity be = lookedAt(c);
        // player is null for the form without a player argument; the result and the message both
        // use the count returned by resetUses.
        int n = be.resetUses(player);
        ok(c, "&aUtilisations réinitialisées (" + n + " joueur(s)).", true);
        return n;
    }

    /**
     * Needs a player source, since getPlayerOrException throws for the console.
     */
    private static TreasureChestBlockEntity lookedAt(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().getPlayerOrException();
        Vec3 eye = p.getEyePosition();
        // The ray runs 6 blocks from the eyes along the view direction, matching the distance
        // named in the NO_CHEST message.
        Vec3 end = eye.add(p.getViewVector(1.0f).scale(6.0));
        // OUTLINE tests against each block's outline shape and Fluid.NONE lets the ray pass
        // through water and lava, so a chest under water can still be targeted.
        BlockHitResult hit = p.level().clip(new ClipContext(eye, end,
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, p));
        // Only a block hit whose block entity is a TreasureChestBlockEntity counts; a miss or any
        // other block falls through to NO_CHEST.
        if (hit.getType() == HitResult.Type.BLOCK
                && p.level().getBlockEntity(hit.getBlockPos()) instanceof TreasureChestBlockEntity be) {
            return be;
        }
        throw NO_CHEST.create();
    }
}
