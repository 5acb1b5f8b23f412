// Stand-in for Minecraft 1.21.1's ByteTag: an NBT byte number.
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    public static final ByteTag ZERO = valueOf((byte) 0);

    private ByteTag(byte data) { super(data, TAG_BYTE, "b"); }
    public static ByteTag valueOf(byte data) { return new ByteTag(data); }
    public static ByteTag valueOf(boolean b) { return valueOf((byte) (b ? 1 : 0)); }
}
