// Stand-in for Minecraft 1.21.1's StateDefinition: the properties of a block and its (cached) states.
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final O owner;
    private final List<Property<?>> properties;
    private final BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();
    private final S any;

    private StateDefinition(O owner, List<Property<?>> properties, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        this.owner = owner;
        this.properties = properties;
        this.factory = factory;
        Map<Property<?>, Comparable<?>> first = new LinkedHashMap<>();
        for (Property<?> p : properties) first.put(p, p.getPossibleValues().iterator().next());
        this.any = stateOf(first);
    }

    public S any() { return any; }
    public Property<?> getProperty(String name) { for (Property<?> p : properties) if (p.getName().equals(name)) return p; return null; }
    /**
     * States are built lazily here for any value map, even one with values outside a property's
     * range; Minecraft builds every valid combination up front.
     */
    public synchronized S stateOf(Map<Property<?>, Comparable<?>> values) { return states.computeIfAbsent(values, k -> factory.apply(owner, k)); }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }
        public Builder<O, S> add(Property<?>... props) { properties.addAll(List.of(props)); return this; }
        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) { return new StateDefinition<>(owner, properties, factory); }
    }
}
