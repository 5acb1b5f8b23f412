// Stand-in for Minecraft 1.21.1's NonNullList: a list that refuses nulls, either fixed-size or growable.
package net.minecraft.core;

import java.util.*;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    private final E defaultValue;

    protected NonNullList(List<E> list, E defaultValue) { this.list = list; this.defaultValue = defaultValue; }

    public static <E> NonNullList<E> create() { return new NonNullList<>(new ArrayList<>(), null); }
    /**
     * The game's withSize rejects a null default value; here it is accepted and the list starts
     * filled with nulls.
     */
    public static <E> NonNullList<E> withSize(int size, E defaultValue) { return new NonNullList<>(Arrays.asList((E[]) Collections.nCopies(size, defaultValue).toArray()), defaultValue); }

    @Override public E get(int index) { return list.get(index); }
    @Override public E set(int index, E value) { return list.set(index, Objects.requireNonNull(value)); }
    @Override public void add(int index, E value) { list.add(index, Objects.requireNonNull(value)); }
    @Override public int size() { return list.size(); }
    @Override public void clear() { if (defaultValue == null) list.clear(); else Collections.fill(this, defaultValue); }
}
