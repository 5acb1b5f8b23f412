// Stand-in for Minecraft 1.21.1's LayeredDraw: an ordered list of HUD layers drawn one above the other.
package net.minecraft.client.gui;

import java.util.*;
import net.minecraft.client.DeltaTracker;

public class LayeredDraw {
    private final List<Layer> layers = new ArrayList<>();

    public LayeredDraw add(Layer layer) { layers.add(layer); return this; }
    /**
     * Layers share one pose here, unlike the real class, which lifts each following layer by 200
     * on z.
     */
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) { for (Layer layer : layers) layer.render(graphics, deltaTracker); }

    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker deltaTracker);
    }
}
