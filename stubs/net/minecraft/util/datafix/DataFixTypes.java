// Stand-in for Minecraft 1.21.1's DataFixTypes: the kinds of saved data (no data fixing is done).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL, PLAYER, CHUNK, SAVED_DATA_COMMAND_STORAGE, SAVED_DATA_FORCED_CHUNKS, SAVED_DATA_MAP_DATA, SAVED_DATA_RAIDS
}
