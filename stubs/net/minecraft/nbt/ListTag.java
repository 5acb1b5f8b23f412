// Stand-in for Minecraft 1.21.1's ListTag: an NBT list whose elements share one tag type.
package net.minecraft.nbt;

import java.util.*;
import java.util.stream.Collectors;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    public byte getElementType() { return type; }
    public CompoundTag getCompound(int i) { return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    @Override public byte getId() { return TAG_LIST; }
    @Override public String toString() { return list.stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]")); }

    /**
     * Of the changing methods only add is overridden, so set and remove throw
     * UnsupportedOperationException here, while the game's ListTag supports both.
     */
    @Override
    public void add(int i, Tag t) {
        if (!list.isEmpty() && t.getId() != type) throw new UnsupportedOperationException("Can't add tag of type " + t.getId() + " to a list of " + type);
        type = t.getId();
        list.add(i, t);
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.copy());
        return copy;
    }
}
