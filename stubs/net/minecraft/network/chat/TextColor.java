// Stand-in for Minecraft 1.21.1's TextColor: an RGB text colour, named when it is a legacy colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record TextColor(int getValue, String name) {
    public static TextColor fromRgb(int rgb) { return new TextColor(rgb & 0xFFFFFF, null); }
    public static TextColor fromLegacyFormat(ChatFormatting f) { return f != null && f.isColor() ? new TextColor(f.getColor(), f.getName()) : null; }
    public String serialize() { return name != null ? name : String.format("#%06X", getValue); }
    @Override public boolean equals(Object o) { return o instanceof TextColor t && t.getValue == getValue; }
    @Override public int hashCode() { return getValue; }
    @Override public String toString() { return serialize(); }

    public static TextColor parseColor(String text) {
        if (text.startsWith("#")) return fromRgb(Integer.parseInt(text.substring(1), 16));
        ChatFormatting f = ChatFormatting.getByName(text);
        if (f == null || !f.isColor()) throw new IllegalArgumentException("Invalid color name: " + text);
        return fromLegacyFormat(f);
    }
}
