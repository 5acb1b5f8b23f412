// Stand-in for Minecraft 1.21.1's StringTag: an NBT string, written quoted in SNBT.
package net.minecraft.nbt;

public record StringTag(String getAsString) implements Tag {
    public static StringTag valueOf(String data) { return new StringTag(data); }

    public static String quoteAndEscape(String s) {
        // Minecraft quotes with the opposite of the first quote character met; this stub uses
        // single quotes only when the text holds no single quote.
        char q = s.indexOf('"') >= 0 && s.indexOf('\'') < 0 ? '\'' : '"';
        StringBuilder b = new StringBuilder().append(q);
        for (char c : s.toCharArray()) (c == '\\' || c == q ? b.append('\\') : b).append(c);
        return b.append(q).toString();
    }

    @Override public byte getId() { return TAG_STRING; }
    @Override public String toString() { return quoteAndEscape(getAsString); }
}
