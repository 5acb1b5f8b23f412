// Stand-in for Minecraft 1.21.1's Direction: the six block faces, with axes and the horizontal plane.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public enum Direction implements StringRepresentable {
    DOWN(Axis.Y, 0, -1, 0, -1), UP(Axis.Y, 0, 1, 0, -1), NORTH(Axis.Z, 0, 0, -1, 2),
    SOUTH(Axis.Z, 0, 0, 1, 0), WEST(Axis.X, -1, 0, 0, 1), EAST(Axis.X, 1, 0, 0, 3);

    private final Axis axis;
    private final int stepX, stepY, stepZ, data2d;

    Direction(Axis axis, int stepX, int stepY, int stepZ, int data2d) {
        this.axis = axis;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.data2d = data2d;
    }

    public String getName() { return name().toLowerCase(); }
    @Override public String getSerializedName() { return getName(); }
    public Axis getAxis() { return axis; }
    public int getStepX() { return stepX; }
    public int getStepY() { return stepY; }
    public int getStepZ() { return stepZ; }
    public int get2DDataValue() { return data2d; }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }
    public float toYRot() { return (data2d & 3) * 90f; }

    // Yaw 0 faces south, 90 west, 180 north, 270 east.
    public static Direction fromYRot(double yRot) {
        return new Direction[] {SOUTH, WEST, NORTH, EAST}[Math.floorMod((int) Math.floor(yRot / 90.0 + 0.5), 4)];
    }

    public static Direction getNearest(double x, double y, double z) {
        return getNearest((float) x, (float) y, (float) z);
    }

    public static Direction getNearest(float x, float y, float z) {
        Direction best = NORTH;
        float bestDot = Float.MIN_VALUE;
        for (Direction d : values()) {
            float dot = x * d.stepX + y * d.stepY + z * d.stepZ;
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    public static Direction[] orderedByNearest(Entity entity) {
        Vec3 look = Vec3.directionFromRotation(entity.getXRot(), entity.getYRot());
        Direction[] all = values();
        Arrays.sort(all, Comparator.comparingDouble(d -> -(look.x * d.stepX + look.y * d.stepY + look.z * d.stepZ)));
        return all;
    }

    public enum Axis {
        X, Y, Z;

        public boolean isHorizontal() { return this != Y; }
        public boolean isVertical() { return this == Y; }
    }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST), VERTICAL(UP, DOWN);

        private final List<Direction> faces;

        Plane(Direction... faces) { this.faces = List.of(faces); }

        public Direction getRandomDirection(RandomSource random) { return faces.get(random.nextInt(faces.size())); }
        public Stream<Direction> stream() { return faces.stream(); }
        @Override public Iterator<Direction> iterator() { return faces.iterator(); }
        @Override public boolean test(Direction d) { return faces.contains(d); }
    }
}
