// Stand-in for Minecraft 1.21.1's Font: measures text with the default font's glyph advances.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        if (text == null) return 0;
        int w = 0;
        for (int i = 0; i < text.length(); i++) w += advance(text.charAt(i));
        return w;
    }

    public int width(FormattedText text) {
        String s = text.getString();
        boolean bold = text instanceof Component c && c.getStyle().isBold();
        return width(s) + (bold ? s.length() : 0);
    }

    private static int advance(char c) {
        return switch (c) {
            case '!', '\'', ',', '.', ':', ';', '|', 'i' -> 2;
            case '`', 'l' -> 3;
            case ' ', '"', '(', ')', '*', 'I', '[', ']', 't', '{', '}' -> 4;
            case '<', '>', 'f', 'k' -> 5;
            case '@', '~' -> 7;
            default -> 6;
        };
    }
}
