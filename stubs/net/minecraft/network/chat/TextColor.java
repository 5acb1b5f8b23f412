// Stand-in for Minecraft 1.21.1's TextColor: an RGB text colour, named when it is a legacy colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record TextColor(int getValue, String name) {
    public static TextColor fromLegacyFormat(ChatFormatting f) { return f != null && f.isColor() ? new TextColor(f.getColor(), f.getName()) : null; }
    public String serialize() { return name != null ? name : String.format("#%06X", getValue); }

    /**
     * Throws on bad input, where Minecraft's parseColor returns an error DataResult instead.
     */
    public static TextColor parseColor(String text) {
        if (text.startsWith("#")) return new TextColor(Integer.parseInt(text.substring(1), 16) & 0xFFFFFF, null);
        TextColor c = fromLegacyFormat(ChatFormatting.getByName(text));
        if (c == null) throw new IllegalArgumentException("Invalid color name: " + text);
        return c;
    }
}
