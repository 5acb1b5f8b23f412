// Stand-in for Minecraft 1.21.1's IntArrayTag: an NBT int array, SNBT "[I;1,2]".
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.stream.Collectors;

public record IntArrayTag(int[] getAsIntArray) implements Tag {
    @Override public byte getId() { return TAG_INT_ARRAY; }
    @Override public Tag copy() { return new IntArrayTag(getAsIntArray.clone()); }
    @Override public String toString() { return Arrays.stream(getAsIntArray).mapToObj(Integer::toString).collect(Collectors.joining(",", "[I;", "]")); }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.getAsIntArray, getAsIntArray); }
    @Override public int hashCode() { return Arrays.hashCode(getAsIntArray); }
}
