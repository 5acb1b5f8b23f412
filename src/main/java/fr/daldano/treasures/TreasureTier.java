/*
 * Enumerates the five chest tiers with their display defaults. The lowercase id serves both as the
 * registry name prefix and as the serialized form used by CODEC.
 */
package fr.daldano.treasures;

import com.mojang.serialization.Codec;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.util.StringRepresentable;

/**
 * Les 5 tiers de coffre, chacun avec sa couleur, son niveau de lumière, son nom
 * et son code couleur par défaut. Sérialisé par son id.
 */
public enum TreasureTier implements StringRepresentable {
    COPPER("copper", 0xD9824A, 9, "Cuivre", "&6"),
    IRON("iron", 0xD8D8D8, 10, "Fer", "&f"),
    EMERALD("emerald", 0x2BD96B, 12, "Émeraude", "&a"),
    DIAMOND("diamond", 0x4AEDD9, 14, "Diamant", "&b"),
    NETHERITE("netherite", 0x7A5C6E, 15, "Netherite", "&5");

    /**
     * Encodes and decodes through getSerializedName, so persisted values are ids such as
     * "emerald", not the constant names.
     */
    public static final Codec<TreasureTier> CODEC = StringRepresentable.fromEnum(TreasureTier::values);

    private final String id;
    private final int color;     // RGB
    /**
     * This is the block light emitted by chests of this tier, read by ModRegistry's chestProps.
     * Values run from 9 to 15, within the game's 0–15 range.
     */
    private final int light;
    private final String defaultName;
    private final String defaultColorCode;

    TreasureTier(String id, int color, int light, String defaultName, String defaultColorCode) {
        this.id = id;
        this.color = color;
        this.light = light;
        this.defaultName = defaultName;
        this.defaultColorCode = defaultColorCode;
    }

    public String id() { return id; }
    public int color() { return color; }
    public int light() { return light; }
    public String defaultName() { return defaultName; }
    public String defaultColorCode() { return defaultColorCode; }

    @Override
    public String getSerializedName() { return id; }

    /**
     * Case-insensitive lookup by id using the ROOT locale: "DIAMOND" or "Diamond" yield DIAMOND,
     * while null or an unknown string yields empty.
     */
    public static Optional<TreasureTier> byId(String s) {
        if (s == null) return Optional.empty();
        String l = s.toLowerCase(Locale.ROOT);
        for (TreasureTier t : values()) if (t.id.equals(l)) return Optional.of(t);
        return Optional.empty();
    }
}
