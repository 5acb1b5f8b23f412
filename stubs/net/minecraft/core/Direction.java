// Stand-in for Minecraft 1.21.1's Direction: the six block faces, with axes and the horizontal plane.
package net.minecraft.core;

import java.util.function.Predicate;
import net.minecraft.util.RandomSource;

public enum Direction {
    DOWN(Axis.Y, 0, -1, 0), UP(Axis.Y, 0, 1, 0), NORTH(Axis.Z, 0, 0, -1), SOUTH(Axis.Z, 0, 0, 1), WEST(Axis.X, -1, 0, 0), EAST(Axis.X, 1, 0, 0);

    private final Axis axis;
    private final int stepX, stepY, stepZ;

    Direction(Axis axis, int stepX, int stepY, int stepZ) { this.axis = axis; this.stepX = stepX; this.stepY = stepY; this.stepZ = stepZ; }
    public String getSerializedName() { return name().toLowerCase(); }
    public Axis getAxis() { return axis; }
    public int getStepX() { return stepX; }
    public int getStepY() { return stepY; }
    public int getStepZ() { return stepZ; }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }
    public static Direction fromYRot(double yRot) { return new Direction[] {SOUTH, WEST, NORTH, EAST}[Math.floorMod((int) Math.floor(yRot / 90.0 + 0.5), 4)]; }

    public static Direction getNearest(double x, double y, double z) {
        Direction best = NORTH;
        float bestDot = Float.MIN_VALUE;
        for (Direction d : values()) {
            float dot = (float) x * d.stepX + (float) y * d.stepY + (float) z * d.stepZ;
            if (dot > bestDot) { bestDot = dot; best = d; }
        }
        return best;
    }

    public enum Axis {
        X, Y, Z;

        public boolean isHorizontal() { return this != Y; }
    }

    public enum Plane implements Predicate<Direction> {
        HORIZONTAL;

        public Direction getRandomDirection(RandomSource random) { return new Direction[] {NORTH, EAST, SOUTH, WEST}[random.nextInt(4)]; }
        @Override public boolean test(Direction d) { return d.axis.isHorizontal(); }
    }
}
