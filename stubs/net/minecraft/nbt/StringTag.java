// Stand-in for Minecraft 1.21.1's StringTag: an NBT string, written quoted in SNBT.
package net.minecraft.nbt;

public final class StringTag implements Tag {
    private final String data;

    private StringTag(String data) { this.data = data; }
    public static StringTag valueOf(String data) { return new StringTag(java.util.Objects.requireNonNull(data)); }

    public static String quoteAndEscape(String s) {
        char q = s.indexOf('"') >= 0 && s.indexOf('\'') < 0 ? '\'' : '"';
        StringBuilder b = new StringBuilder().append(q);
        for (char c : s.toCharArray()) (c == '\\' || c == q ? b.append('\\') : b).append(c);
        return b.append(q).toString();
    }

    @Override public byte getId() { return TAG_STRING; }
    @Override public Tag copy() { return this; }
    @Override public String getAsString() { return data; }
    @Override public String toString() { return quoteAndEscape(data); }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.data.equals(data); }
    @Override public int hashCode() { return data.hashCode(); }
}
