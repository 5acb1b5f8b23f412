package fr.daldano.treasures.casino;

import fr.daldano.treasures.TreasureTier;
import fr.daldano.treasures.config.LootTable;
import fr.daldano.treasures.config.TreasureConfig;
import fr.daldano.treasures.net.CasinoHudPayload;
import fr.daldano.treasures.util.Gui;
import fr.daldano.treasures.util.Text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * "Casino" reward animation. By default a strip of possible loot rolls through the
 * middle row of a locked chest menu and slows down until the prize lands in the
 * center slot, then the loot is revealed. With {@code style = "hud"} and the client
 * mod installed, the client shows the animation instead and the server only waits.
 *
 * Sessions are ticked server-side.
 */
public final class CasinoAnimation {

    private CasinoAnimation() {}

    /**
     * Sessions still running, started by start(); tick() is their only remover.
     */
    private static final List<Session> SESSIONS = new ArrayList<>();
    /**
     * Center slot of the strip row in the menu: the middle row's fifth column (9 + 4). The prize
     * must stop here, and the markers sit at 4 and 22, directly above and below it.
     */
    private static final int CENTER = 13;

    public static void registerEvents(IEventBus bus) {
        // Every active session advances once per server tick after the tick's main work.
        bus.addListener((ServerTickEvent.Post e) -> tick());
    }

    /** Whether this chest type should run the casino (casino chests always do, otherwise the natural/admin toggles decide). */
    public static boolean enabledFor(boolean admin, boolean casinoChest) {
        if (casinoChest) return true;
        TreasureConfig.Casino c = TreasureConfig.get().casino;
        return admin ? c.adminChests : c.naturalChests;
    }

    private static final class Session {
        ServerPlayer player;
        TreasureTier tier;
        SimpleContainer box = new SimpleContainer(27);
        List<ItemStack> strip = new ArrayList<>();
        List<ItemStack> loot;
        int pos = 0;            // index in the strip shown at column 0
        int step = 0;           // completed positions shifted
        int totalSteps;
        int wait = 0;
        int phase = 0;          // 0 = sliding · 1 = landed pause · 2 = reveal · then cleanup
        int phaseTimer = 0;
        Runnable onFinish;
        Runnable onAbort;
        boolean done;
        boolean skipped;
        // client-HUD mode
        boolean hud;
        int hudTicks;
        ServerLevel level;
        BlockPos chestPos;
        Rarity bestRarity;
    }

    public static boolean busy(ServerPlayer player) {
        for (Session s : SESSIONS) if (s.hud && !s.done && s.player == player) return true;
        return false;
    }

    public static void start(ServerPlayer player, TreasureTier tier, boolean casinoChest, List<ItemStack> loot,
                             int keyLeft, ServerLevel level,
                             BlockPos pos, Runnable onFinish, Runnable onAbort) {
        // Empty loot skips both modes and finishes at once. A later loot.get(...) would fail on an
        // empty list.
        if (loot.isEmpty()) { onFinish.run(); return; }
        TreasureConfig.Casino cfg = TreasureConfig.get().casino;

        // Client-HUD mode (configured style + client mod installed)
        if ("hud".equalsIgnoreCase(cfg.style) && player.connection.hasChannel(CasinoHudPayload.TYPE)) {
            startHud(player, tier, casinoChest, loot, keyLeft, onFinish, onAbort, cfg, level, pos);
            return;
        }

        // ── Fallback: rolling strip in a locked chest menu (works without the client mod) ──
        Session s = new Session();
        s.player = player;
        s.tier = tier; s.loot = loot;
        s.level = level; s.chestPos = pos;
        // Win effects use the best rarity in the whole loot, not the random prize shown in the
        // center.
        s.bestRarity = Rarity.best(loot, TreasureConfig.loot(tier, casinoChest).valid());
        s.onFinish = onFinish; s.onAbort = onAbort;

        RandomSource r = player.getRandom();
        // At least 10 steps. With fewer than 14, delayFor's slow-down covers every step; for 10 it
        // starts at k = 5.
        s.totalSteps = Math.max(10, TreasureConfig.get().casino.spinSteps);
        List<ItemStack> pool = new ArrayList<>();
        for (LootTable.Entry e : TreasureConfig.loot(tier, casinoChest).valid())
            pool.add(new ItemStack(e.resolved.item(), 1, e.resolved.components()));
        for (ItemStack l : loot) pool.add(l.copyWithCount(1));
        // a random loot item is placed where the strip stops under the center slot
        ItemStack prize = loot.get(r.nextInt(loot.size()));
        // Nine extra entries keep all nine columns filled at the last position. pos ends at
        // totalSteps, so the row shows strip[totalSteps .. totalSteps + 8].
        for (int i = 0; i < s.totalSteps + 9; i++) s.strip.add(pool.get(r.nextInt(pool.size())).copy());
        // After totalSteps shifts, the center column (offset 4) shows this index. For 40 steps
        // that is strip[44] in a 49-long strip.
        s.strip.set(s.totalSteps + 4, prize.copy());

        render(s, r);
        Component title = Component.translatable("container.fctreasures.casino",
                Component.translatable("tier.fctreasures." + tier.id()));
        // Closing the menu only flags the session. tick() then finishes it and still delivers the
        // loot.
        player.openMenu(new SimpleMenuProvider((id, inv, p) -> new LockedChestMenu(id, inv, s.box, () -> closed(s)),
                title));
        SESSIONS.add(s);
    }

    /** Casino shown by the client HUD: sends the prize to the client and waits for its reveal to end. */
    private static void startHud(ServerPlayer player, TreasureTier tier, boolean casinoChest, List<ItemStack> loot,
                                 int keyLeft, Runnable onFinish, Runnable onAbort, TreasureConfig.Casino cfg,
                                 ServerLevel level, BlockPos pos) {
        RandomSource r = player.getRandom();
        // pity: prize = loot item with the rarest rarity (random among ties)
        List<LootTable.Entry> entries = TreasureConfig.loot(tier, casinoChest).valid();
        int total = 0;
        for (LootTable.Entry e : entries) total += e.weight;
        // Replaced on the first iteration, because prizeRarity starts null.
        ItemStack prize = loot.get(0);
        Rarity prizeRarity = null;
        int ties = 0;
        for (ItemStack l : loot) {
            Rarity rr = Rarity.of(l, entries, total);
            // A strictly rarer item restarts the tie count, so only items of the final best rarity
            // compete.
            if (prizeRarity == null || rr.ordinal() > prizeRarity.ordinal()) {
                prize = l; prizeRarity = rr; ties = 1;
            } else if (rr == prizeRarity) {
                ties++;
                // Keeps the i-th tied item with probability 1/i, giving each tied item an equal
                // 1/ties chance in a single pass.
                if (r.nextInt(ties) == 0) prize = l;
            }
        }
        // Seconds to ticks at 20 per second, e.g. 2.5 s gives 50 ticks.
        int revealTicks = (int) Math.round(cfg.hudRevealSeconds * 20.0);
        Component title = Component.translatable("hud.fctreasures.case", Component.translatable("tier.fctreasures." + tier.id()));
        // A negative keyLeft shows the good-luck line instead of a key count.
        Component subtitle = keyLeft >= 0
                ? Component.translatable("hud.fctreasures.key_left", keyLeft)
                : Component.translatable("hud.fctreasures.good_luck");
        PacketDistributor.sendToPlayer(player, new CasinoHudPayload(tier.ordinal(), title, subtitle,
                prize.copy(), prizeRarity.ordinal(), loot.size() - 1, revealTicks, cfg.sounds));
        // In HUD mode, effects play at the start. HUD sessions have no level, so tick() never
        // replays them.
        WinEffects.play(level, pos, prizeRarity);
        Session s = new Session();
        s.player = player; s.tier = tier; s.loot = loot; s.onFinish = onFinish; s.onAbort = onAbort;
        // Two ticks beyond the client reveal before onFinish runs.
        s.hud = true; s.hudTicks = revealTicks + 2;
        SESSIONS.add(s);
    }

    /**
     * A close after the session ended, e.g. when the finished menu is closed, is ignored.
     */
    private static void closed(Session s) { if (!s.done) s.skipped = true; }

    /**
     * The done flag makes this run at most once, and onFinish never runs after it.
     */
    private static void abort(Session s) {
        if (s.done) return;
        s.done = true; if (s.onAbort != null) s.onAbort.run();
    }

    private static void tick() {
        if (SESSIONS.isEmpty()) return;
        Iterator<Session> it = SESSIONS.iterator();
        // Finished sessions are removed and their onFinish run after iteration, so a callback that
        // starts a new session does not modify SESSIONS mid-iteration.
        List<Session> finished = new ArrayList<>();
        while (it.hasNext()) {
            Session s = it.next();
            // A player who is gone gets onAbort, never onFinish.
            if (s.done || s.player.isRemoved() || s.player.hasDisconnected()) {
                if (!s.done) abort(s);
                it.remove();
                continue;
            }
            if (s.skipped) {                       // menu closed early → finish right away
                // Before phase 2, reveal() has not played the effects, so they play once here. A
                // null level (HUD) skips them.
                if (s.phase < 2 && s.level != null) {
                    WinEffects.play(s.level, s.chestPos, s.bestRarity);
                }
                finished.add(s);
                continue;
            }
            if (s.hud) {                           // HUD mode: just count down
                if (--s.hudTicks <= 0) finished.add(s);
                continue;
            }
            if (s.phase == 0) {                    // sliding
                // Post-decrement: a delay of d leaves d idle ticks between shifts, and the initial
                // 0 shifts on the first tick.
                if (s.wait-- > 0) continue;
                s.pos++; s.step++;
                render(s, s.player.getRandom());
                // Pitch cycles through 1.0, 1.15, 1.3, 1.45.
                sound(s, SoundEvents.NOTE_BLOCK_HAT.value(), 0.6f, 1.0f + (s.step % 4) * 0.15f);
                if (s.step >= s.totalSteps) {
                    // This step's render still ran with phase 0. The landed look appears on the
                    // next tick, at phaseTimer 20.
                    s.phase = 1; s.phaseTimer = 20;   // pause on the landed prize
                    sound(s, SoundEvents.PLAYER_LEVELUP, 0.9f, 1.2f);
                    sound(s, SoundEvents.FIREWORK_ROCKET_TWINKLE, 0.8f, 1.0f);
                } else {
                    s.wait = delayFor(s.step, s.totalSteps);
                }
            } else if (s.phase == 1) {             // landed pause (panes reshuffled every 4 ticks)
                // Checked before the decrement, so it renders at 20, 16, 12, 8 and 4.
                if (s.phaseTimer % 4 == 0) render(s, s.player.getRandom());
                if (--s.phaseTimer <= 0) {
                    reveal(s); s.phase = 2; s.phaseTimer = 30;
                    sound(s, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 0.6f, 1.2f);
                }
            } else {                               // reveal
                if (--s.phaseTimer <= 0) finished.add(s);
            }
        }
        for (Session s : finished) {
            SESSIONS.remove(s);
            if (s.done) continue;
            s.done = true;
            s.onFinish.run();
        }
    }

    /** Ticks to wait before the next shift: one tick, then slowing down over the last 14 steps. */
    private static int delayFor(int step, int total) {
        // step is always below total here, so k runs 0..13. For 40 steps: step 33 gives k = 7 and
        // waits 1 + 3 + 2 = 6; step 39 gives k = 13 and waits 1 + 12 + 4 = 17.
        int slowStart = total - 14;
        if (step < slowStart) return 1;
        int k = step - slowStart;
        return 1 + (k * k) / 14 + (k / 3);
    }

    /** Draws the strip in the middle row between two rows of randomly colored panes. */
    private static void render(Session s, RandomSource r) {
        // Slots 0-8 are the top row, 9-17 the strip row and 18-26 the bottom row.
        boolean landed = s.phase >= 1;
        for (int i = 0; i < 9; i++) {
            // top row: randomized colors
            s.box.setItem(i, Gui.filler(Gui.PANES[r.nextInt(Gui.PANES.length)]));
            // bottom row: randomized colors
            s.box.setItem(18 + i, Gui.filler(Gui.PANES[r.nextInt(Gui.PANES.length)]));
            // middle row: the strip, shifted one column per step
            ItemStack it = s.strip.get(Math.min(s.pos + i, s.strip.size() - 1)).copy();
            s.box.setItem(9 + i, it);
        }
        // markers above and below the center slot
        s.box.setItem(4, Gui.named(Items.HOPPER, landed ? "&6&l★ GAGNÉ ★" : "&e▼"));
        s.box.setItem(22, Gui.named(landed ? Items.NETHER_STAR : Items.LIGHTNING_ROD,
                landed ? "&6&l★ GAGNÉ ★" : "&e▲"));
        if (landed) {
            // once landed, black out the strip except the center slot
            for (int i = 9; i < 18; i++) if (i != CENTER) s.box.setItem(i, Gui.filler(Items.BLACK_STAINED_GLASS_PANE));
        }
    }

    /** Shows the whole loot centered in the middle row on a tier-colored background. */
    private static void reveal(Session s) {
        // Every slot is overwritten, so no strip item or marker from render() remains.
        for (int i = 0; i < 27; i++) {
            s.box.setItem(i, Gui.filler(Gui.PANES[s.tier.ordinal() * 2 % Gui.PANES.length]));
        }
        // At most nine items are shown. For 3 items, start = 9 + 3 = 12, filling slots 12-14.
        int n = Math.min(9, s.loot.size());
        int start = 9 + (9 - n) / 2;
        for (int i = 0; i < n; i++) {
            s.box.setItem(start + i, s.loot.get(i).copy());
        }
        s.box.setItem(4, Gui.named(Items.NETHER_STAR, "&6&lTon butin " + Text.tier(s.tier)));
        WinEffects.play(s.level, s.chestPos, s.bestRarity);
    }

    private static void sound(Session s, SoundEvent ev, float vol, float pitch) {
        // The config is read on every call, so toggling sounds takes effect mid-animation.
        if (TreasureConfig.get().casino.sounds) s.player.playNotifySound(ev, SoundSource.MASTER, vol, pitch);
    }
}
