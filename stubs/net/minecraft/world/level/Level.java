// Stand-in for Minecraft 1.21.1's Level: blocks (flat terrain plus changes) and block entities of one dimension.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.IntFunction;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final IntFunction<BlockState> terrain;
    protected final Map<Long, BlockState> changedBlocks = new HashMap<>();
    protected final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, IntFunction<BlockState> terrain, boolean isClientSide) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.terrain = terrain;
        this.isClientSide = isClientSide;
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name));
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionType dimensionType() { return dimensionType; }
    @Override public RandomSource getRandom() { return random; }
    public long getGameTime() { return gameTime; }
    public int getMinBuildHeight() { return dimensionType.minY(); }
    public int getMaxBuildHeight() { return dimensionType.minY() + dimensionType.height(); }
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }
    public RegistryAccess registryAccess() { return getServer().registryAccess(); }
    public abstract List<? extends Player> players();
    public abstract boolean addFreshEntity(Entity entity);
    public abstract void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch);
    public abstract void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);
    public abstract boolean hasChunk(int chunkX, int chunkZ);
    @Override public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos.asLong()); }
    public boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos) && hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Blocks.AIR.defaultBlockState();
        BlockState changed = changedBlocks.get(pos.asLong());
        return changed != null ? changed : terrain.apply(pos.getY());
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state == terrain.apply(pos.getY())) changedBlocks.remove(pos.asLong());
        else changedBlocks.put(pos.asLong(), state);
        boolean moved = (flags & 64) != 0;
        if (!isClientSide) old.onRemove(this, pos, state, moved);
        else if (old.hasBlockEntity() && !state.is(old.getBlock())) removeBlockEntity(pos);
        if (state.hasBlockEntity()) {
            BlockEntity be = getBlockEntity(pos);
            if (be != null) be.setBlockState(state);
            else if ((be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state)) != null) setBlockEntity(be);
        }
        return true;
    }

    public void setBlockEntity(BlockEntity be) {
        if (isOutsideBuildHeight(be.getBlockPos())) return;
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(be.getBlockPos().asLong(), be);
        if (old != null && old != be) old.setRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos.asLong());
        if (be != null) be.setRemoved();
    }

    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--)
            if (type.isOpaque().test(getBlockState(new BlockPos(x, y, z)))) return y + 1;
        return getMinBuildHeight();
    }

    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        Direction back = Direction.getNearest(-dx, -dy, -dz);
        if (dx == 0 && dy == 0 && dz == 0) return BlockHitResult.miss(to, back, BlockPos.containing(to));
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        if (ctx.hits(getBlockState(new BlockPos(x, y, z)))) return new BlockHitResult(from, back, new BlockPos(x, y, z), true);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double ddx = sx == 0 ? Double.MAX_VALUE : 1 / Math.abs(dx);
        double ddy = sy == 0 ? Double.MAX_VALUE : 1 / Math.abs(dy);
        double ddz = sz == 0 ? Double.MAX_VALUE : 1 / Math.abs(dz);
        double tx = sx > 0 ? (x + 1 - from.x) * ddx : sx < 0 ? (from.x - x) * ddx : Double.MAX_VALUE;
        double ty = sy > 0 ? (y + 1 - from.y) * ddy : sy < 0 ? (from.y - y) * ddy : Double.MAX_VALUE;
        double tz = sz > 0 ? (z + 1 - from.z) * ddz : sz < 0 ? (from.z - z) * ddz : Double.MAX_VALUE;
        while (true) {
            double t;
            Direction face;
            if (tx <= ty && tx <= tz) {
                t = tx; x += sx; tx += ddx; face = sx > 0 ? Direction.WEST : Direction.EAST;
            } else if (ty <= tz) {
                t = ty; y += sy; ty += ddy; face = sy > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = tz; z += sz; tz += ddz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH;
            }
            if (t > 1) return BlockHitResult.miss(to, back, BlockPos.containing(to));
            if (ctx.hits(getBlockState(new BlockPos(x, y, z)))) return new BlockHitResult(from.add(dx * t, dy * t, dz * t), face, new BlockPos(x, y, z), false);
        }
    }
}
