/*
 * Draws a full-screen, timed prize reveal over the client GUI. show stores the payload and start
 * time in static fields. The layer registered by registerLayers then calls render every frame,
 * which works out the elapsed time, draws the layered animation through renderReveal, and clears
 * the payload once revealTicks have passed or when there is no player. Every animated element is a
 * function of elapsed seconds, with per-particle randomness taken from a stateless hash, so only
 * the start time and a one-shot sound flag persist between frames.
 */
package fr.daldano.treasures.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import fr.daldano.treasures.casino.Rarity;
import fr.daldano.treasures.net.CasinoHudPayload;

import java.util.Locale;

import net.minecraft.Util;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

import org.joml.Matrix4f;

/**
 * Client-side casino overlay: the cinematic prize reveal shown when a casino treasure is awarded.
 */
@EventBusSubscriber(modid = "fctreasures", value = Dist.CLIENT)
public final class CasinoHud {
    private CasinoHud() {}

    private static final int GOLD = 0xFFE8B04A;
    private static final int FADE_IN_MS = 150;   // snap-in (fast)
    private static final int FADE_OUT_MS = 350;

    /**
     * The reveal in progress, or null; show replaces any running reveal and restarts its timer.
     */
    private static CasinoHudPayload current;
    private static long startMs;
    /**
     * Limits the opening sound to one play per reveal; show resets it.
     */
    private static boolean revealPlayed;

    @SubscribeEvent
    static void registerLayers(RegisterGuiLayersEvent e) {
        // Registered above every other layer so the reveal draws over the rest of the HUD.
        e.registerAboveAll(ResourceLocation.fromNamespaceAndPath("fctreasures", "casino_hud"), CasinoHud::render);
    }

    /** Starts the reveal for the given payload; empty prizes are ignored. */
    public static void show(CasinoHudPayload p) {
        if (p.prize().isEmpty()) return;
        current = p;
        startMs = Util.getMillis();
        revealPlayed = false;
    }

    private static void render(GuiGraphics g, DeltaTracker dt) {
        // With no player the payload is dropped, so that reveal is discarded rather than resumed
        // later.
        if (Minecraft.getInstance().player == null) { current = null; return; }
        renderNoPlayerCheck(g, dt);
    }

    /** Renders the current reveal without requiring a player; clears it once it has run its course. */
    static void renderNoPlayerCheck(GuiGraphics g, DeltaTracker dt) {
        CasinoHudPayload p = current;
        if (p == null) return;

        // A tick is 50 ms, so e.g. 60 reveal ticks last 3000 ms.
        long revealMs = p.revealTicks() * 50L; // ticks -> ms
        long el = Util.getMillis() - startMs;
        // A reveal ends only here; until this point it is drawn every frame.
        if (el >= revealMs) { current = null; return; }
        renderReveal(g, Minecraft.getInstance(), p, el, revealMs, g.guiWidth(), g.guiHeight());
    }

    /**
     * The cinematic reveal: dim overlay → title bar → light rays and rings → confetti → the prize item
     * → rarity ribbon. Higher rarities add more of each.
     */
    private static void renderReveal(GuiGraphics g, Minecraft mc, CasinoHudPayload p, long el, long revealMs, int w, int h) {
        Rarity rarity = Rarity.byIndex(p.prizeRarity());
        int rc = rarity.color();
        // Negative for rarities below rare; later steps test level >= 0 or < 0 to leave out the
        // flash, glow and confetti for them.
        int level = rarity.ordinal() - Rarity.RARE.ordinal(); // rare 0 .. legendary 2

        // Overall opacity ramps down over the last 350 ms and up over the first 150 ms, and the
        // two factors are multiplied. With revealMs 3000 and el 2825, the fade-out factor is
        // 175/350 = 0.5.
        float a = el > revealMs - FADE_OUT_MS ? Mth.clamp((revealMs - el) / (float) FADE_OUT_MS, 0f, 1f) : 1f;
        a *= Mth.clamp(el / (float) FADE_IN_MS, 0f, 1f);

        // Animations below are timed in seconds; every easing window is expressed in r.
        float r = el / 1000f; // seconds
        int cx = w / 2, cy = h / 2 - 12;
        Font font = mc.font;

        // One sound cue at the instant the reveal starts — a "reward light-up" chime, scaled by rarity.
        if (p.sounds() && !revealPlayed) {
            // Set before the sounds play so that later frames of the same reveal skip the cue.
            revealPlayed = true;
            switch (rarity) {
                case LEGENDARY -> { play(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 1.0f, 0.8f); play(SoundEvents.TOTEM_USE, 1.3f, 0.35f); }
                case EPIC -> play(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 1.2f, 0.7f);
                case RARE -> { play(SoundEvents.PLAYER_LEVELUP, 1.4f, 0.7f); play(SoundEvents.AMETHYST_BLOCK_CHIME, 1.2f, 1.0f); }
                default -> play(SoundEvents.NOTE_BLOCK_CHIME.value(), 1.4f, 0.8f);
            }
            play(SoundEvents.FIREWORK_ROCKET_TWINKLE, 1.0f, 0.6f);
        }

        // Dim overlay for the whole reveal, fading out with the rest.
        g.fill(0, 0, w, h, alpha(0x78000000, a));

        // Brief light-up flash (impact) — strongest at the start, strongest for legendary.
        if (level >= 0) {
            // Starts at 0.25 of full colour for rare and 0.55 for legendary, then falls linearly
            // to zero by 0.45 s.
            float flash = (0.25f + 0.15f * level) * (1f - Mth.clamp(r / 0.45f, 0f, 1f));
            if (flash > 0.01f) g.fill(0, 0, w, h, alpha(0xFF000000 | rc, flash * a));
        }

        // ===== Title bar (top) =====
        String title = p.title().getString().toUpperCase(Locale.ROOT);
        int tw = font.width(title);
        // The panel is at least 130 px wide; otherwise it leaves 14 px of padding on each side of
        // the text.
        int pw = Math.max(tw + 28, 130);
        int ty = cy - 80;
        g.fill(cx - pw / 2, ty, cx + pw / 2, ty + 16, alpha(0xE0100C16, a));
        outline(g, cx - pw / 2, ty, cx + pw / 2, ty + 16, alpha(GOLD, a));
        // Width is measured on the plain string, so one pixel per character is added when centring
        // to allow for the wider bold glyphs.
        text(g, font, Component.literal(title).withStyle(s -> s.withBold(true)), cx - (tw + title.length()) / 2, ty + 4, alpha(0xFFFFE6A8, a));
        String sub = p.subtitle().getString();
        text(g, font, sub, cx - font.width(sub) / 2, ty + 21, alpha(0xFFC8C0D0, a));

        // ===== Legendary: slow-falling gold dust =====
        if (rarity == Rarity.LEGENDARY) {
            for (int i = 0; i < 80; i++) {
                float speed = 40f + hash(i, 2) * 70f;
                // Each speck falls at 40 to 110 px/s from a hashed start. It wraps within a band h
                // + 40 tall that is shifted up by 20, so specks enter above the top edge and leave
                // below the bottom.
                float sy = (hash(i, 3) * (h + 40) + r * speed) % (h + 40) - 20f;
                int sx = Math.round(hash(i, 1) * w + (float) Math.sin(r * 3f + i) * 6f);
                int c = hash(i, 4) < 0.5f ? 0xFFFFD35A : 0xFFFFF4C8;
                int sz = hash(i, 5) < 0.3f ? 2 : 1;
                g.fill(sx, Math.round(sy), sx + sz, Math.round(sy) + sz + 1, alpha(c, a * 0.9f));
            }
        }

        // ===== Rarity-scaled light rays and light rings =====
        float grow = 1f - (float) Math.pow(1f - Mth.clamp(r * 3f, 0f, 1f), 3); // ease-out
        // grow eases from 0 to 1 over the first third of a second. Ray length reaches 60% of the
        // larger screen side below rare, and 70%, 80% and 90% for rare, epic and legendary.
        float len = Math.max(w, h) * (0.60f + 0.10f * Math.max(0, level + 1)) * grow;
        int rays = level >= 1 ? 20 : 14;
        float spin = level >= 0 ? 0.7f : 0.45f; // rare and above spin faster
        VertexConsumer vc = g.bufferSource().getBuffer(RenderType.gui());
        Matrix4f m = g.pose().last().pose();
        int inner = alpha(0xB0000000 | rc, a);
        // The outer colour keeps the rarity RGB with zero alpha, so each ray fades to transparent
        // at its tip.
        int outer = (rc & 0x00FFFFFF);
        for (int i = 0; i < rays; i++) {
            double ang = r * spin + i * (2 * Math.PI / rays);
            // The half-width in radians wobbles between 0.04 and 0.08 for each ray.
            double hw = 0.06 + 0.02 * Math.sin(r * 3f + i);
            float x1 = cx + (float) Math.cos(ang - hw) * len, y1 = cy + (float) Math.sin(ang - hw) * len;
            float x2 = cx + (float) Math.cos(ang + hw) * len, y2 = cy + (float) Math.sin(ang + hw) * len;
            quad(vc, m, cx, cy, inner, x1, y1, x2, y2, outer);
        }
        if (level >= 0) { // light-up glow behind the prize
            float pulse = (30f + 4f * (float) Math.sin(r * 6f)) * grow;
            // An inner radius of 0 makes this a filled disc, whose radius pulses between 26 and 34
            // px times grow.
            ring(vc, m, cx, cy, 0f, pulse, alpha(0x60000000 | rc, a), 32);
        }
        // One wave below rare, two for rare, and three for epic and legendary.
        int waves = level < 0 ? 1 : Math.min(3, level + 2);
        for (int k = 0; k < waves; k++) {
            // Wave k starts 0.18 s after the previous one and expands over 0.7 s. Its radius grows
            // from 22 to 92 + 30k px while its alpha falls from 200 to 0, and it is skipped
            // outside that window.
            float wave = Mth.clamp((r - k * 0.18f) / 0.7f, 0f, 1f);
            if (wave <= 0f || wave >= 1f) continue;
            float rad = 22f + (70 + 30 * k) * wave;
            // The first wave is white; later waves take the rarity colour.
            int wc = alpha(((int) (200f * (1f - wave)) << 24) | (k == 0 ? 0xFFFFFF : rc), a);
            ring(vc, m, cx, cy, rad, rad + 2.5f, wc, 48);
        }
        g.flush(); // draw the batched rays and rings before the filled sprites

        // ===== Confetti / sparkles bursting from the prize =====
        if (level >= 0) {
            // 24 particles for rare, 42 for epic and 60 for legendary.
            int n = 24 + 18 * level;
            for (int i = 0; i < n; i++) {
                // Each particle launches up to 0.25 s late and lives 1.6 s. Its position is
                // velocity times t plus a downward 60t² term, and its size and alpha shrink with
                // remaining life.
                float t = r - hash(i, 6) * 0.25f;
                if (t <= 0f || t > 1.6f) continue;
                double ang = hash(i, 7) * Math.PI * 2;
                float v = 70f + hash(i, 8) * 110f;
                int px = Math.round(cx + (float) Math.cos(ang) * v * t);
                int py = Math.round(cy + (float) Math.sin(ang) * v * t + 60f * t * t); // gravity
                float life = 1f - t / 1.6f;
                int c = hash(i, 9) < 0.35f ? 0xFFFFFFFF : 0xFF000000 | rc;
                int sz = life > 0.5f ? 2 : 1;
                g.fill(px, py, px + sz, py + sz, alpha(c, a * life));
            }
        }

        // ===== Flashy prize slot: back-eased scale pop + impact shake =====
        float pop = easeOutBack(Mth.clamp(r * 4f, 0f, 1f)); // ~0.25s overshoot-in
        // easeOutBack(0) is 0, so the slot grows from nothing, overshoots to about 1.1 near 0.15
        // s, and settles at 44 px by 0.25 s.
        int box = Math.round(44f * pop);
        // Epic and above jitter sideways by up to 2 px, decaying to none by 0.4 s.
        int shake = level >= 1 && r < 0.4f ? Math.round((float) Math.sin(r * 80f) * 2.0f * (1f - r / 0.4f)) : 0;
        // The box and its outlines are drawn only once the box is wider than 2 px.
        if (box > 2) {
            int bx = cx - box / 2 + shake, by = cy - box / 2;
            g.fill(bx, by, bx + box, by + box, alpha(0xF0262130, a));
            outline(g, bx, by, bx + box, by + box, alpha(0xFF000000 | rc, a));
            outline(g, bx + 1, by + 1, bx + box - 1, by + box - 1, alpha(0x80000000 | rc, a)); // inner glow rim
            // The 16 px item scaled by 2.3 fills about 37 px of the 44 px box; it is hidden while
            // the whole reveal is nearly transparent.
            if (a > 0.15f) item(g, p.prize(), cx + shake, cy, 2.3f * pop);
        }

        // ===== Centered rarity ribbon (big, flashing for legendary) =====
        String rname = Component.translatable(rarity.langKey()).getString().toUpperCase(Locale.ROOT);
        String name = level >= 0 ? "» " + rname + " «" : rname; // flanked name for rare and above
        // Band width doubles the text width because the name is drawn at 1.5x scale, with 24 px of
        // padding and a 96 px minimum.
        int bw = Math.max(font.width(name) * 2 + 24, 96);
        int by = cy + 28;
        int bandColor = 0xFF000000 | rc;
        // Legendary switches to gold on alternate 150 ms windows of clock time.
        if (rarity == Rarity.LEGENDARY && (Util.getMillis() / 150L) % 2 == 0) bandColor = 0xFFFFD35A;
        g.fill(cx - bw / 2, by, cx + bw / 2, by + 18, alpha(bandColor, a));
        // Darker 3 px tabs sit on each end of the band.
        g.fill(cx - bw / 2 - 3, by + 3, cx - bw / 2, by + 15, alpha(0xFF000000 | darker(rc), a));
        g.fill(cx + bw / 2, by + 3, cx + bw / 2 + 3, by + 15, alpha(0xFF000000 | darker(rc), a));
        g.pose().pushPose();
        g.pose().translate(cx, by + 3, 0);
        g.pose().scale(1.5f, 1.5f, 1f);
        // Drawn in the scaled pose, so x centres on the translated origin; it adds the same bold
        // allowance as the title.
        text(g, font, Component.literal(name).withStyle(s -> s.withBold(true)), -(font.width(name) + name.length()) / 2, 0, alpha(0xFFFFFFFF, a));
        g.pose().popPose();

        String line = p.prize().getCount() + " × " + p.prize().getHoverName().getString();
        text(g, font, line, cx - font.width(line) / 2, by + 23, alpha(0xFFF0F0F0, a));
        // Shown only for a positive extra count, which is passed to the translation as its
        // argument.
        if (p.extra() > 0) {
            String more = Component.translatable("hud.fctreasures.more", p.extra()).getString();
            text(g, font, more, cx - font.width(more) / 2, by + 35, alpha(0xFFA8A0B4, a));
        }
    }

    /** Deterministic per-particle hash in [0,1). */
    private static float hash(int i, int salt) {
        // Mixes index and salt with integer multiply and shift steps, then divides the top 24 bits
        // of the result by 2^24 to land in [0,1). Because it is stateless, each particle index
        // keeps the same traits every frame, and each salt gives an independent trait.
        int x = i * 0x9E3779B1 + salt * 0x85EBCA6B;
        x ^= x >>> 15;
        x *= 0x2C1B3C6D;
        x ^= x >>> 12;
        x *= 0x297A2D39;
        x ^= x >>> 15;
        return (x >>> 8) / 16777216f;
    }

    /** Renders an item stack scaled around the given center. */
    private static void item(GuiGraphics g, ItemStack s, float centerX, float centerY, float scale) {
        if (s.isEmpty()) return;
        g.pose().pushPose();
        // Items render at 16x16 from their corner, so the corner is offset by 8 * scale to centre
        // the item.
        g.pose().translate(centerX - 8f * scale, centerY - 8f * scale, 0);
        g.pose().scale(scale, scale, 1f);
        g.renderItem(s, 0, 0);
        g.pose().popPose();
    }

    private static void outline(GuiGraphics g, int x1, int y1, int x2, int y2, int c) {
        // Four 1 px strips; the side strips skip the corner rows that the top and bottom strips
        // already cover.
        g.fill(x1, y1, x2, y1 + 1, c);
        g.fill(x1, y2 - 1, x2, y2, c);
        g.fill(x1, y1 + 1, x1 + 1, y2 - 1, c);
        g.fill(x2 - 1, y1 + 1, x2, y2 - 1, c);
    }

    /** A ray (triangle) from the center out to (x1,y1)-(x2,y2): center vertex opaque-ish, outer transparent. */
    private static void quad(VertexConsumer vc, Matrix4f m, float cx, float cy, int cIn, float x1, float y1, float x2, float y2, int cOut) {
        // Each ray is two four-vertex groups with the centre repeated, so every group collapses to
        // a triangle.
        vc.addVertex(m, cx, cy, 0f).setColor(cIn);
        vc.addVertex(m, x1, y1, 0f).setColor(cOut);
        vc.addVertex(m, x2, y2, 0f).setColor(cOut);
        vc.addVertex(m, cx, cy, 0f).setColor(cIn);
        // reverse winding for the far side so all rays render regardless of backface culling
        vc.addVertex(m, cx, cy, 0f).setColor(cIn);
        vc.addVertex(m, x2, y2, 0f).setColor(cOut);
        vc.addVertex(m, x1, y1, 0f).setColor(cOut);
        vc.addVertex(m, cx, cy, 0f).setColor(cIn);
    }

    /** A hollow ring (annulus) between radii r1 and r2, color c. */
    private static void ring(VertexConsumer vc, Matrix4f m, float cx, float cy, float r1, float r2, int c, int seg) {
        for (int i = 0; i < seg; i++) {
            // Each segment joins the inner and outer arcs between two angles; with r1 = 0 the
            // inner edge collapses to the centre and the ring becomes a disc.
            double a1 = 2 * Math.PI * i / seg, a2 = 2 * Math.PI * (i + 1) / seg;
            float ix1 = cx + (float) Math.cos(a1) * r1, iy1 = cy + (float) Math.sin(a1) * r1;
            float ix2 = cx + (float) Math.cos(a2) * r1, iy2 = cy + (float) Math.sin(a2) * r1;
            float ox1 = cx + (float) Math.cos(a1) * r2, oy1 = cy + (float) Math.sin(a1) * r2;
            float ox2 = cx + (float) Math.cos(a2) * r2, oy2 = cy + (float) Math.sin(a2) * r2;
            vc.addVertex(m, ix1, iy1, 0f).setColor(c);
            vc.addVertex(m, ox1, oy1, 0f).setColor(c);
            vc.addVertex(m, ox2, oy2, 0f).setColor(c);
            vc.addVertex(m, ix2, iy2, 0f).setColor(c);
            // reverse winding so the ring shows regardless of backface culling
            vc.addVertex(m, ix2, iy2, 0f).setColor(c);
            vc.addVertex(m, ox2, oy2, 0f).setColor(c);
            vc.addVertex(m, ox1, oy1, 0f).setColor(c);
            vc.addVertex(m, ix1, iy1, 0f).setColor(c);
        }
    }

    private static void text(GuiGraphics g, Font font, String s, int x, int y, int color) {
        // Text whose alpha byte is below 8 is not drawn, so strings disappear near the ends of the
        // fades.
        if ((color >>> 24) < 8) return;
        g.drawString(font, s, x, y, color);
    }

    private static void text(GuiGraphics g, Font font, Component c, int x, int y, int color) {
        if ((color >>> 24) < 8) return;
        g.drawString(font, c, x, y, color);
    }

    /** Scales a color's alpha by {@code a} (0..1). */
    private static int alpha(int argb, float a) {
        // Multiplies the existing alpha byte, e.g. 0x78 (120) at a = 0.5 gives 60; RGB is
        // unchanged.
        int al = Math.round(((argb >>> 24) & 0xFF) * Mth.clamp(a, 0f, 1f));
        return (al << 24) | (argb & 0x00FFFFFF);
    }

    private static int darker(int rgb) {
        // Each channel is scaled to 60% with integer division, e.g. 0xFF becomes 153.
        int r = ((rgb >> 16) & 0xFF) * 6 / 10, g = ((rgb >> 8) & 0xFF) * 6 / 10, b = (rgb & 0xFF) * 6 / 10;
        return (r << 16) | (g << 8) | b;
    }

    /** Ease-out-back: overshoots slightly past 1 then settles ("pop" feel). */
    private static float easeOutBack(float x) {
        float c1 = 1.70158f, c3 = c1 + 1f;
        // Gives 0 at x = 0 and 1 at x = 1, peaking near 1.1 around x = 0.6.
        return 1f + c3 * (float) Math.pow(x - 1f, 3) + c1 * (float) Math.pow(x - 1f, 2);
    }

    private static void play(SoundEvent ev, float pitch, float volume) {
        // Plays as a UI sound that is not placed in the world; the arguments go to forUI as pitch,
        // then volume.
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(ev, pitch, volume));
    }
}
