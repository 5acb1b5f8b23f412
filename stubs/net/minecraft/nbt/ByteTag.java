// Stand-in for Minecraft 1.21.1's ByteTag: an NBT byte number.
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    public static final ByteTag ZERO = new ByteTag((byte) 0);
    private final byte data;

    private ByteTag(byte data) { this.data = data; }
    public static ByteTag valueOf(byte data) { return new ByteTag(data); }
    public static ByteTag valueOf(boolean b) { return valueOf((byte) (b ? 1 : 0)); }
    @Override public Number getAsNumber() { return data; }
    @Override public byte getId() { return TAG_BYTE; }
    @Override public String toString() { return data + "b"; }
}
