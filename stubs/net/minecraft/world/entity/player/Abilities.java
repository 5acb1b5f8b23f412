// Stand-in for Minecraft 1.21.1's Abilities: what a player's game mode lets them do (only instabuild is kept).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
