// Stand-in for Minecraft 1.21.1's NumericTag: base of the NBT number tags (byte, int and long are the kinds used).
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    private final Number data;
    private final byte id;
    private final String suffix;

    NumericTag(Number data, byte id, String suffix) { this.data = data; this.id = id; this.suffix = suffix; }
    public Number getAsNumber() { return data; }
    public long getAsLong() { return data.longValue(); }
    public int getAsInt() { return data.intValue(); }
    public byte getAsByte() { return data.byteValue(); }
    @Override public byte getId() { return id; }
    @Override public String toString() { return data + suffix; }
    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.data.equals(data); }
    @Override public int hashCode() { return data.hashCode(); }
}
