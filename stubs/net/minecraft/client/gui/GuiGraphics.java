// Stand-in for Minecraft 1.21.1's GuiGraphics: records the fills, strings, items and vertices a HUD draws in one frame.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.*;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class GuiGraphics {
    public record DrawnText(String text, float x, float y) {}

    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();
    private final PoseStack pose = new PoseStack();
    private final List<DrawnText> texts = new ArrayList<>();
    private final List<ItemStack> items = new ArrayList<>();
    private int fills;

    /**
     * Fixed at 427 by 240 in this stub, whereas the real size follows the window and GUI scale.
     */
    public int guiWidth() { return 427; }
    public int guiHeight() { return 240; }
    public PoseStack pose() { return pose; }
    public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }
    /**
     * Does nothing here, while the real flush draws the batched geometry.
     */
    public void flush() {}
    public void fill(int x1, int y1, int x2, int y2, int color) { if (x1 != x2 && y1 != y2) fills++; }

    public int drawString(Font font, String text, int x, int y, int color) {
        Vector3f at = pose.last().pose().transformPosition(x, y, 0, new Vector3f());
        texts.add(new DrawnText(text, at.x, at.y));
        return x + font.width(text) + 1;
    }

    public int drawString(Font font, Component text, int x, int y, int color) { drawString(font, text.getString(), x, y, color); return x + font.width(text) + 1; }
    public void renderItem(ItemStack stack, int x, int y) { if (!stack.isEmpty()) items.add(stack.copy()); }
    public List<DrawnText> drawnTexts() { return texts; }
    public List<ItemStack> drawnItems() { return items; }
    public int fills() { return fills; }
    public int vertices() { return bufferSource.drawnVertices(); }
}
