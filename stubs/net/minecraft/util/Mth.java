// Stand-in for Minecraft 1.21.1's Mth: small math helpers.
package net.minecraft.util;

public final class Mth {
    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static long clamp(long v, long min, long max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static int ceil(double v) { return (int) Math.ceil(v); }
    public static float lerp(float delta, float a, float b) { return a + delta * (b - a); }
    public static int abs(int v) { return Math.abs(v); }
    public static float abs(float v) { return Math.abs(v); }
    public static float sqrt(float v) { return (float) Math.sqrt(v); }
}
