// Stand-in for Minecraft 1.21.1's LevelAccessor: a level as seen by events and world code.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;

public interface LevelAccessor extends BlockGetter {
    /**
     * Only getServer is declared here, of the many level methods in Minecraft's LevelAccessor.
     */
    MinecraftServer getServer();
}
