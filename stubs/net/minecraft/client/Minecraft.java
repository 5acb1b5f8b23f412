// Stand-in for Minecraft 1.21.1's Minecraft (client): the local player, font, sounds and the HUD layers drawn each frame.
package net.minecraft.client;

import net.minecraft.Util;
import net.minecraft.client.gui.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public final Font font = new Font();
    public final LayeredDraw guiLayers = new LayeredDraw();
    public final int guiWidth = 427, guiHeight = 240;
    private final SoundManager soundManager = new SoundManager();
    private GuiGraphics lastFrame;
    private long lastFrameMs = Util.getMillis();

    public static Minecraft getInstance() { return INSTANCE; }
    public SoundManager getSoundManager() { return soundManager; }
    public GuiGraphics lastFrame() { return lastFrame; }

    public void renderFrame() {
        long now = Util.getMillis();
        GuiGraphics g = new GuiGraphics(this, new MultiBufferSource.BufferSource());
        if (player != null) guiLayers.render(g, new DeltaTracker.DefaultValue((now - lastFrameMs) / 50f));
        g.flush();
        lastFrameMs = now;
        lastFrame = g;
    }
}
