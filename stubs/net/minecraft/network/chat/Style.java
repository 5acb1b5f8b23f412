// Stand-in for Minecraft 1.21.1's Style: colour, formats and events of a component (null = inherited).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * This Style holds no insertion or font, both of which Minecraft's Style carries.
 */
public record Style(TextColor getColor, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated,
                    ClickEvent getClickEvent, HoverEvent getHoverEvent) {
    public static final Style EMPTY = new Style(null, null, null, null, null, null, null, null);

    public boolean isBold() { return Boolean.TRUE.equals(bold); }
    public boolean isEmpty() { return equals(EMPTY); }
    public Style withColor(TextColor c) { return new Style(c, bold, italic, underlined, strikethrough, obfuscated, getClickEvent, getHoverEvent); }
    public Style withColor(ChatFormatting f) { return withColor(TextColor.fromLegacyFormat(f)); }
    public Style withBold(Boolean v) { return new Style(getColor, v, italic, underlined, strikethrough, obfuscated, getClickEvent, getHoverEvent); }
    public Style withItalic(Boolean v) { return new Style(getColor, bold, v, underlined, strikethrough, obfuscated, getClickEvent, getHoverEvent); }
    public Style withUnderlined(Boolean v) { return new Style(getColor, bold, italic, v, strikethrough, obfuscated, getClickEvent, getHoverEvent); }
    public Style withStrikethrough(Boolean v) { return new Style(getColor, bold, italic, underlined, v, obfuscated, getClickEvent, getHoverEvent); }
    public Style withObfuscated(Boolean v) { return new Style(getColor, bold, italic, underlined, strikethrough, v, getClickEvent, getHoverEvent); }
    public Style withClickEvent(ClickEvent e) { return new Style(getColor, bold, italic, underlined, strikethrough, obfuscated, e, getHoverEvent); }
    public Style withHoverEvent(HoverEvent e) { return new Style(getColor, bold, italic, underlined, strikethrough, obfuscated, getClickEvent, e); }

    public Style applyFormat(ChatFormatting f) {
        return switch (f) {
            case RESET -> EMPTY;
            case BOLD -> withBold(true);
            case ITALIC -> withItalic(true);
            case UNDERLINE -> withUnderlined(true);
            case STRIKETHROUGH -> withStrikethrough(true);
            case OBFUSCATED -> withObfuscated(true);
            default -> withColor(f);
        };
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style s = this;
        for (ChatFormatting f : formats) s = s.applyFormat(f);
        return s;
    }

    public Style applyTo(Style p) {
        return new Style(getColor != null ? getColor : p.getColor, bold != null ? bold : p.bold, italic != null ? italic : p.italic,
                underlined != null ? underlined : p.underlined, strikethrough != null ? strikethrough : p.strikethrough, obfuscated != null ? obfuscated : p.obfuscated,
                getClickEvent != null ? getClickEvent : p.getClickEvent, getHoverEvent != null ? getHoverEvent : p.getHoverEvent);
    }
}
