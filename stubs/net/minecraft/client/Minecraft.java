// Stand-in for Minecraft 1.21.1's Minecraft (client): the local player, font, sounds and the HUD layers drawn each frame.
package net.minecraft.client;

import net.minecraft.client.gui.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public final Font font = new Font();
    public final LayeredDraw guiLayers = new LayeredDraw();
    private final SoundManager soundManager = new SoundManager();
    private GuiGraphics lastFrame;

    public static Minecraft getInstance() { return INSTANCE; }
    public SoundManager getSoundManager() { return soundManager; }
    public GuiGraphics lastFrame() { return lastFrame; }

    public void renderFrame() {
        lastFrame = new GuiGraphics();
        // Game-time delta is always one tick in this stub, where the real client passes its frame
        // timer's delta.
        if (player != null) guiLayers.render(lastFrame, () -> 1f);
    }
}
