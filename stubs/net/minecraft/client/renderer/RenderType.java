// Stand-in for Minecraft 1.21.1's RenderType: names a kind of geometry batch (only the GUI one here).
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType GUI = new RenderType();

    public static RenderType gui() { return GUI; }
}
