// Stand-in for Minecraft 1.21.1's Property: a named block state property with a finite set of values.
package net.minecraft.world.level.block.state.properties;

import java.util.*;

/**
 * Equality is identity here, while Minecraft's Property compares value class and name.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) { this.name = name; }
    public String getName() { return name; }
    public abstract Collection<T> getPossibleValues();
    public abstract String getName(T value);

    public Optional<T> getValue(String text) { return getPossibleValues().stream().filter(v -> getName(v).equals(text)).findFirst(); }
}
