// Stand-in for Minecraft 1.21.1's DirectionProperty: a block state property over directions.
package net.minecraft.world.level.block.state.properties;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.Direction;

public class DirectionProperty extends Property<Direction> {
    private final List<Direction> values;

    protected DirectionProperty(String name, List<Direction> values) { super(name); this.values = values; }

    public static DirectionProperty create(String name, Predicate<Direction> filter) {
        return new DirectionProperty(name, Arrays.stream(Direction.values()).filter(filter).toList());
    }

    @Override public Collection<Direction> getPossibleValues() { return values; }
    @Override public String getName(Direction value) { return value.getSerializedName(); }
}
