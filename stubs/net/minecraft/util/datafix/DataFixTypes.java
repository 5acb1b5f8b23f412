// Stand-in for Minecraft 1.21.1's DataFixTypes: the kinds of saved data (no data fixing is done).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
