// Stand-in for Minecraft 1.21.1's RandomSource: a seeded random number source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() { return create(new Random().nextLong()); }
    static RandomSource create(long seed) { return new Simple(new Random(seed)); }
    int nextInt(int bound);
    long nextLong();
    float nextFloat();
    double nextDouble();

    record Simple(Random random) implements RandomSource {
        @Override public int nextInt(int bound) { return random.nextInt(bound); }
        @Override public long nextLong() { return random.nextLong(); }
        @Override public float nextFloat() { return random.nextFloat(); }
        @Override public double nextDouble() { return random.nextDouble(); }
    }
}
