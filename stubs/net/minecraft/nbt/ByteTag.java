// Stand-in for Minecraft 1.21.1's ByteTag: an NBT byte number.
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    private final byte data;
    public static final ByteTag ZERO = new ByteTag((byte) 0), ONE = new ByteTag((byte) 1);
    public static ByteTag valueOf(boolean b) { return b ? ONE : ZERO; }
    private ByteTag(byte data) { this.data = data; }
    public static ByteTag valueOf(byte data) { return new ByteTag(data); }
    @Override public Number getAsNumber() { return data; }
    @Override public byte getId() { return TAG_BYTE; }
    @Override public String toString() { return data + "b"; }
}
