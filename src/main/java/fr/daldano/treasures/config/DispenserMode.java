/*
 * The three dispenser modes, each with a lowercase id that is shown in text and read back by
 * parse. For example, parse(" Cooldown ") trims and lowercases to "cooldown" and returns COOLDOWN.
 */
package fr.daldano.treasures.config;

import java.util.Locale;

/**
 * Modes d'un coffre distributeur : une fois par joueur, délai par joueur, ou illimité
 * (seule la clé compte).
 */
public enum DispenserMode {
    ONCE("once"),
    COOLDOWN("cooldown"),
    UNLIMITED("unlimited");

    private final String id;

    DispenserMode(String id) { this.id = id; }

    public String id() { return id; }

    /** Case-insensitive and trimmed; null or an unknown id throws IllegalArgumentException. */
    public static DispenserMode parse(String s) {
        if (s == null) throw new IllegalArgumentException("mode manquant");
        // Locale.ROOT keeps the lowercasing independent of the default locale, so ids match the
        // same way on every machine.
        String l = s.trim().toLowerCase(Locale.ROOT);
        for (DispenserMode m : values()) if (m.id.equals(l)) return m;
        throw new IllegalArgumentException("mode inconnu : " + s);
    }
}
