/*
 * Plays server-side celebration effects at a block when a prize of rare rarity or above is won.
 * play sends particle bursts, sounds and firework rockets at once, scaled by how far the rarity
 * sits above rare, then queues a Spiral record in the shared ACTIVE list. tick is hooked to the
 * post-server-tick event by registerEvents and advances every queued spiral each tick, dropping
 * each one when its life runs out. registerEvents must therefore be called once for spirals to
 * animate and ever be removed.
 */
package fr.daldano.treasures.casino;

import fr.daldano.treasures.config.TreasureConfig;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.item.component.Fireworks;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.joml.Vector3f;

/** Server-side particle/sound flourishes played when a notable prize (rare+) is won. */
public final class WinEffects {
    private WinEffects() {}

    /**
     * Spirals still animating: play appends to it and tick drains it, and nothing else touches it.
     */
    private static final List<Spiral> ACTIVE = new ArrayList<>();

    private static final class Spiral {
        /**
         * One animation: the world and centre to draw in, the rarity that sets its size, a
         * precomputed dust colour, and age counted up against life in ticks.
         */
        ServerLevel level; double x, y, z; Rarity rarity; DustParticleOptions dust; int age, life;
    }

    public static void registerEvents(IEventBus bus) {
        bus.addListener((ServerTickEvent.Post e) -> tick());
    }

    /** Burst + sound at the prize block when {@code rarity} is rare or better (and effects enabled). */
    public static void play(ServerLevel level, BlockPos pos, Rarity rarity) {
        if (rarity == null || rarity.ordinal() < Rarity.RARE.ordinal()) return; // below rare: no effects
        if (!TreasureConfig.get().opening.rareWinEffects) return;

        int lvl = rarity.ordinal() - Rarity.RARE.ordinal(); // 0 rare, 1 epic, 2 legendary
        // Centre of the block's top face; every effect below is positioned from here.
        double x = pos.getX() + 0.5, y = pos.getY() + 1.0, z = pos.getZ() + 0.5;
        DustParticleOptions color = dust(rarity.color(), 1.6f);

        // baseline: colored burst + sparkles, scaled up with tier
        level.sendParticles(color, x, y, z, 40 + 30 * lvl, 0.6, 0.5, 0.6, 0.10);
        // Counts scale with tier: rare sends 20 end-rod sparkles and legendary 60, and the sparkle
        // speed also rises from 0.15 to 0.25.
        level.sendParticles(ParticleTypes.END_ROD, x, y, z, 20 + 20 * lvl, 0.2, 0.3, 0.2, 0.15 + 0.05 * lvl);
        level.sendParticles(ParticleTypes.FIREWORK, x, y + 0.3, z, 15 + 15 * lvl, 0.3, 0.3, 0.3, 0.12);
        if (lvl >= 2) level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, x, y, z, 80, 0.4, 0.6, 0.4, 0.5);

        // sound, punchier for higher rarities
        switch (rarity) {
            case LEGENDARY -> {
                // A null player sends the sound to every nearby player rather than excluding one.
                level.playSound(null, pos, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.BLOCKS, 1.0f, 1.0f);
                level.playSound(null, pos, SoundEvents.TOTEM_USE, SoundSource.BLOCKS, 0.6f, 1.2f);
            }
            case EPIC -> {
                level.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.0f, 1.4f);
                level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS, 1.0f, 1.0f);
            }
            default -> level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 1.2f, 1.2f);
        }

        // fireworks: one always, two more for legendary
        firework(level, x, z, pos.getY() + 1.1, rarity, lvl >= 1 ? FireworkExplosion.Shape.LARGE_BALL : FireworkExplosion.Shape.SMALL_BALL, 1);
        if (lvl >= 2) {
            firework(level, x - 0.6, z + 0.6, pos.getY() + 1.1, rarity, FireworkExplosion.Shape.STAR, 2);
            firework(level, x + 0.6, z - 0.6, pos.getY() + 1.1, rarity, FireworkExplosion.Shape.BURST, 2);
        }

        // rising spiral above the block, animated on server ticks
        Spiral s = new Spiral();
        s.level = level; s.x = x; s.y = pos.getY() + 0.9; s.z = z; s.rarity = rarity;
        s.dust = dust(rarity.color(), 1.2f);
        // Life in ticks: 40 for rare, 65 for epic and 90 for legendary.
        s.life = 40 + 25 * lvl;
        ACTIVE.add(s);
    }

    private static void tick() {
        if (ACTIVE.isEmpty()) return;
        Iterator<Spiral> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Spiral s = it.next();
            // Age is bumped before the check, so a spiral draws on ages 1 through life and is
            // removed on the following tick. Removing through the iterator keeps the loop valid.
            if (++s.age > s.life) { it.remove(); continue; }
            int lvl = s.rarity.ordinal() - Rarity.RARE.ordinal();
            double height = 2.5 + 1.5 * lvl;
            int strands = 2 + lvl;
            for (int k = 0; k < strands; k++) {
                // Strands are spaced evenly around the circle and turn 0.45 rad per tick. Each
                // strand's height climbs 0.12 per tick and wraps at height, while its radius
                // narrows from 0.75 at the bottom to 0.3 at the top. For legendary this gives 4
                // strands 90° apart that wrap at 5.5 blocks.
                double ang = s.age * 0.45 + k * (2 * Math.PI / strands);
                double h = (s.age * 0.12 + k * 0.3) % height;
                double r = 0.75 * (1 - (h / height) * 0.6);
                s.level.sendParticles(s.dust, s.x + Math.cos(ang) * r, s.y + h, s.z + Math.sin(ang) * r, 1, 0, 0, 0, 0);
            }
            // Epic and above add an end-rod trail every second tick; legendary also bursts totem
            // particles at the spiral's top every sixth tick.
            if (lvl >= 1 && s.age % 2 == 0)
                s.level.sendParticles(ParticleTypes.END_ROD, s.x, s.y + 0.2, s.z, 1, 0.05, 0, 0.05, 0.08 + 0.03 * lvl);
            if (lvl >= 2 && s.age % 6 == 0)
                s.level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, s.x, s.y + height, s.z, 12, 0.3, 0.2, 0.3, 0.15);
        }
    }

    private static DustParticleOptions dust(int c, float size) {
        // Unpacks a 0xRRGGBB int into 0..1 float channels, e.g. 0xFF8000 gives (1.0, about 0.5,
        // 0.0).
        return new DustParticleOptions(new Vector3f(((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f, (c & 0xFF) / 255f), size);
    }

    /** Spawns a firework rocket in the rarity's color, fading towards white. */
    private static void firework(ServerLevel level, double x, double z, double y, Rarity r,
            FireworkExplosion.Shape shape, int flight) {
        int c = r.color();
        // The fade colour moves each channel halfway to 255, e.g. a red channel of 64 becomes 64 +
        // 191/2 = 159, so the explosion fades toward a paler tint of the rarity colour.
        int fade = (((c >> 16) & 0xFF) + (255 - ((c >> 16) & 0xFF)) / 2) << 16
                | (((c >> 8) & 0xFF) + (255 - ((c >> 8) & 0xFF)) / 2) << 8
                | ((c & 0xFF) + (255 - (c & 0xFF)) / 2);
        // The explosion flashes the rarity colour plus white, with trail and twinkle both enabled.
        FireworkExplosion ex = new FireworkExplosion(shape, IntList.of(c, 0xFFFFFF), IntList.of(fade), true, true);
        ItemStack rocket = new ItemStack(Items.FIREWORK_ROCKET);
        // The flight duration sets how high the rocket climbs before exploding; the two extra
        // legendary rockets use 2.
        rocket.set(DataComponents.FIREWORKS, new Fireworks(flight, List.of(ex)));
        level.addFreshEntity(new FireworkRocketEntity(level, x, y, z, rocket));
    }
}
