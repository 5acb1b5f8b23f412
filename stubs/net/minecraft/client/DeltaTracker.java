// Stand-in for Minecraft 1.21.1's DeltaTracker: how much game time passed since the previous frame.
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaTicks();
}
