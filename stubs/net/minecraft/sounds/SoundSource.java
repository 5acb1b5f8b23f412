// Stand-in for Minecraft 1.21.1's SoundSource: the volume category of a sound.
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * Only three of the game's categories, so ordinals differ.
     */
    MASTER("master"), BLOCKS("block"), PLAYERS("player");

    private final String name;

    SoundSource(String name) { this.name = name; }
    public String getName() { return name; }
}
