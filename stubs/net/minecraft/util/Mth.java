// Stand-in for Minecraft 1.21.1's Mth: small math helpers.
package net.minecraft.util;

public final class Mth {
    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
}
