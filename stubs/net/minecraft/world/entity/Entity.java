// Stand-in for Minecraft 1.21.1's Entity: something with a level, a position, a rotation and an id (no physics).
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.*;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public enum RemovalReason { UNLOADED_WITH_PLAYER }

    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    public int tickCount;
    private boolean removed, shiftKeyDown;

    protected Entity(Level level) { this.level = level; }
    public Level level() { return level; }
    protected void setLevel(Level level) { this.level = level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public UUID getUUID() { return uuid; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    /**
     * Clamps to plus or minus 90; the game's setter keeps any finite value as given.
     */
    public void setXRot(float xRot) { this.xRot = Math.max(-90f, Math.min(90f, xRot)); }
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    /**
     * The partial tick is ignored; the game blends last tick's rotation with the current one.
     */
    public Vec3 getViewVector(float partialTick) { return Vec3.directionFromRotation(xRot, yRot); }
    public double distanceToSqr(double px, double py, double pz) { return (x - px) * (x - px) + (y - py) * (y - py) + (z - pz) * (z - pz); }
    public boolean isRemoved() { return removed; }
    /**
     * Only sets a flag; the game also records the reason and tells the level.
     */
    public void remove(RemovalReason reason) { removed = true; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public RandomSource getRandom() { return random; }
    public void sendSystemMessage(Component message) {}
    public void tick() { tickCount++; }
}
