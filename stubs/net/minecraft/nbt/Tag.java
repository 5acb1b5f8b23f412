// Stand-in for Minecraft 1.21.1's Tag: one NBT value; toString() is its SNBT text.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_BYTE = 1, TAG_INT = 3, TAG_LONG = 4, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11;

    byte getId();
    default Tag copy() { return this; }
    default String getAsString() { return toString(); }
}
