/*
 * Plays the server-side particle and sound bursts for a treasure chest's unlock, vanish and appear
 * moments, and launches tier-colored firework rockets. Each effect is centered on the block at pos
 * plus half a block on x and z. The color comes from the tier's packed RGB int, converted through
 * dust or lighten, and some counts and pitches scale with the tier's ordinal. Sounds are played
 * with a null player, so every nearby player hears them.
 */
package fr.daldano.treasures.util;

import fr.daldano.treasures.TreasureTier;

import it.unimi.dsi.fastutil.ints.IntList;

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

import org.joml.Vector3f;

/**
 * Server-side particle/sound helpers.
 */
public final class Effects {
    private Effects() {
    }

    private static DustParticleOptions dust(TreasureTier t, float size) {
        int c = t.color();
        // Splits a packed 0xRRGGBB int into three 0..1 floats; for example, 0xFF8000 becomes (1.0,
        // 0.502, 0.0).
        Vector3f color = new Vector3f(((c >> 16) & 255) / 255.0f, ((c >> 8) & 255) / 255.0f,
                (c & 255) / 255.0f);
        return new DustParticleOptions(color, size);
    }

    /** Unlock: tier-colored dust burst, totems, tier-pitched level-up chime, fanfare for netherite. */
    public static void unlock(ServerLevel level, BlockPos pos, TreasureTier t, boolean particles, boolean sound) {
        double x = pos.getX() + 0.5, y = pos.getY() + 0.8, z = pos.getZ() + 0.5;
        if (particles) {
            level.sendParticles(dust(t, 1.4f), x, y, z, 40, 0.5, 0.5, 0.5, 0.05);
            // The totem count grows with the tier: ordinal 0 gives 10 particles, ordinal 3 gives
            // 40.
            level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, x, y, z, 10 + t.ordinal() * 10, 0.3, 0.4, 0.3, 0.25);
            // Compares ordinals, so every tier declared at or after DIAMOND gets the firework
            // sparks, and reordering the enum changes which tiers qualify.
            if (t.ordinal() >= TreasureTier.DIAMOND.ordinal())
                level.sendParticles(ParticleTypes.FIREWORK, x, y + 0.5, z, 30, 0.3, 0.6, 0.3, 0.1);
        }
        if (sound) {
            level.playSound(null, pos, SoundEvents.IRON_DOOR_OPEN, SoundSource.BLOCKS, 0.8f, 1.4f);
            // The pitch rises 0.15 per tier; ordinal 2 plays at 0.8 + 0.3 = 1.1.
            level.playSound(null, pos, SoundEvents.PLAYER_LEVELUP, SoundSource.BLOCKS, 0.7f, 0.8f + t.ordinal() * 0.15f);
            if (t == TreasureTier.NETHERITE)
                level.playSound(null, pos, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.BLOCKS, 0.6f, 1.0f);
        }
    }

    /** Vanish: portal whoosh + ender poof. */
    public static void vanish(ServerLevel level, BlockPos pos, TreasureTier t, boolean particles, boolean sound) {
        double x = pos.getX() + 0.5, y = pos.getY() + 0.5, z = pos.getZ() + 0.5;
        if (particles) {
            level.sendParticles(ParticleTypes.REVERSE_PORTAL, x, y, z, 60, 0.4, 0.5, 0.4, 0.1);
            level.sendParticles(ParticleTypes.POOF, x, y, z, 20, 0.3, 0.3, 0.3, 0.02);
            level.sendParticles(dust(t, 1.6f), x, y, z, 30, 0.5, 0.5, 0.5, 0.05);
        }
        if (sound) {
            level.playSound(null, pos, SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 0.8f, 1.2f);
            level.playSound(null, pos, SoundEvents.BEACON_DEACTIVATE, SoundSource.BLOCKS, 0.6f, 1.5f);
        }
    }

    /** Appear: soft tier-colored fade-in. */
    public static void appear(ServerLevel level, BlockPos pos, TreasureTier t) {
        level.sendParticles(dust(t, 1.2f), pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                20, 0.4, 0.4, 0.4, 0.02);
    }

    /** A tier-colored firework rocket launched just above the position. */
    public static void firework(ServerLevel level, BlockPos pos, TreasureTier t, int flight) {
        int color = t.color();
        int fade = lighten(color);
        // The trail is always on, and twinkle is on only for DIAMOND and later tiers; the fade
        // color is the tier color moved halfway to white.
        FireworkExplosion explosion = new FireworkExplosion(FireworkExplosion.Shape.STAR,
                IntList.of(color), IntList.of(fade),
                true, t.ordinal() >= TreasureTier.DIAMOND.ordinal());
        ItemStack rocket = new ItemStack(Items.FIREWORK_ROCKET);
        // The flight duration is clamped to 0..3, so 5 becomes 3 and -1 becomes 0.
        rocket.set(DataComponents.FIREWORKS, new Fireworks(Math.max(0, Math.min(3, flight)), List.of(explosion)));
        // The rocket spawns 1.1 blocks above the block's base, so it starts clear of the block
        // itself.
        level.addFreshEntity(new FireworkRocketEntity(level,
                pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5, rocket));
    }

    /**
     * Moves each channel halfway toward 255 using integer division; 0x204060 becomes 0x8F9FAF
     * (32+223/2=143, 64+191/2=159, 96+159/2=175). Any bits above the low 24 are dropped.
     */
    private static int lighten(int c) {
        int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
        r = r + (255 - r) / 2;
        g = g + (255 - g) / 2;
        b = b + (255 - b) / 2;
        return (r << 16) | (g << 8) | b;
    }
}
