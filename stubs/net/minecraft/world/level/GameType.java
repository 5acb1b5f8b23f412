// Stand-in for Minecraft 1.21.1's GameType: the four game modes and the abilities each grants.
package net.minecraft.world.level;

import java.util.Locale;
import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public String getName() { return name().toLowerCase(Locale.ROOT); }
    public boolean isCreative() { return this == CREATIVE; }
    public boolean isBlockPlacingRestricted() { return this == ADVENTURE || this == SPECTATOR; }
    /**
     * Only instabuild is set here; Minecraft's method also sets flight, invulnerability and
     * mayBuild.
     */
    public void updatePlayerAbilities(Abilities a) { a.instabuild = isCreative(); }

    public static GameType byName(String name, GameType fallback) {
        for (GameType t : values()) if (t.getName().equals(name)) return t;
        return fallback;
    }
}
