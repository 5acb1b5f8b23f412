// Stand-in for Minecraft 1.21.1's Font: measures text with the default font's glyph advances.
package net.minecraft.client.gui;

import net.minecraft.network.chat.*;

public class Font {
    public int width(String text) {
        int w = 0;
        // Every character not listed counts 6 here, § formatting codes included, which the real
        // Font skips.
        for (char c : text.toCharArray())
            w += switch (c) {
                case '!', '\'', ',', '.', ':', ';', '|', 'i' -> 2;
                case '`', 'l' -> 3;
                case ' ', '"', '(', ')', '*', 'I', '[', ']', 't', '{', '}' -> 4;
                case '<', '>', 'f', 'k' -> 5;
                case '@', '~' -> 7;
                default -> 6;
            };
        return w;
    }

    public int width(FormattedText text) {
        String s = text.getString();
        return width(s) + (text instanceof Component c && c.getStyle().isBold() ? s.length() : 0);
    }
}
