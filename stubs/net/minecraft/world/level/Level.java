// Stand-in for Minecraft 1.21.1's Level: blocks (flat terrain plus changes) and block entities of one dimension.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.IntFunction;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.*;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld"), NETHER = key("the_nether"), END = key("the_end");
    /**
     * Always false here, unlike Minecraft, where the client's level has it true.
     */
    public final boolean isClientSide = false;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final IntFunction<BlockState> terrain;
    protected final Map<Long, BlockState> changedBlocks = new TreeMap<>();
    protected final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, IntFunction<BlockState> terrain) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.terrain = terrain;
    }

    private static ResourceKey<Level> key(String name) { return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name)); }
    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionType dimensionType() { return dimensionType; }
    public RandomSource getRandom() { return random; }
    public long getGameTime() { return gameTime; }
    public int getMinBuildHeight() { return dimensionType.minY(); }
    public int getMaxBuildHeight() { return dimensionType.minY() + dimensionType.height(); }
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }
    public RegistryAccess registryAccess() { return getServer().registryAccess(); }
    public abstract boolean addFreshEntity(Entity entity);
    public abstract void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos.asLong()); }
    /**
     * Does nothing here; on a Minecraft server level it sends the change to clients watching the
     * block.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    public BlockState getBlockState(BlockPos pos) {
        // Outside the build height this gives plain air, where Minecraft gives void air.
        return isOutsideBuildHeight(pos) ? Blocks.AIR.defaultBlockState() : changedBlocks.getOrDefault(pos.asLong(), terrain.apply(pos.getY()));
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (isOutsideBuildHeight(pos) || old == state) return false;
        if (state == terrain.apply(pos.getY())) changedBlocks.remove(pos.asLong());
        else changedBlocks.put(pos.asLong(), state);
        // Of the flags only bit 64 (moved by piston) is read here; the neighbour updates and
        // client notification that Minecraft's flags select never happen.
        old.onRemove(this, pos, state, (flags & 64) != 0);
        if (state.hasBlockEntity()) {
            BlockEntity be = getBlockEntity(pos);
            if (be != null) be.setBlockState(state);
            else if ((be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state)) != null) setBlockEntity(be);
        }
        return true;
    }

    public void setBlockEntity(BlockEntity be) { be.setLevel(this); blockEntities.put(be.getBlockPos().asLong(), be); }
    public void removeBlockEntity(BlockPos pos) { BlockEntity be = blockEntities.remove(pos.asLong()); if (be != null) be.setRemoved(); }

    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--)
            if (type.isOpaque().test(getBlockState(new BlockPos(x, y, z)))) return y + 1;
        return getMinBuildHeight();
    }

    /**
     * Every block that is neither air nor liquid counts as a full cube here, while Minecraft tests
     * the blocks' outline shapes.
     */
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        double[] o = {from.x, from.y, from.z}, v = {to.x - from.x, to.y - from.y, to.z - from.z}, t = new double[3];
        int[] c = new int[3];
        for (int i = 0; i < 3; i++) {
            c[i] = (int) Math.floor(o[i]);
            t[i] = v[i] == 0 ? Double.MAX_VALUE : ((v[i] > 0 ? c[i] + 1 : c[i]) - o[i]) / v[i];
        }
        Direction back = Direction.getNearest(-v[0], -v[1], -v[2]);
        if (ctx.hits(getBlockState(BlockPos.containing(from)))) return new BlockHitResult(from, back, BlockPos.containing(from), true);
        while (true) {
            int i = t[0] <= t[1] && t[0] <= t[2] ? 0 : t[1] <= t[2] ? 1 : 2;
            double s = t[i];
            if (s > 1) return BlockHitResult.miss(to, back, BlockPos.containing(to));
            c[i] += v[i] > 0 ? 1 : -1;
            t[i] += 1 / Math.abs(v[i]);
            BlockPos pos = new BlockPos(c[0], c[1], c[2]);
            if (ctx.hits(getBlockState(pos)))
                return new BlockHitResult(from.add(v[0] * s, v[1] * s, v[2] * s), Direction.getNearest(i == 0 ? -v[0] : 0, i == 1 ? -v[1] : 0, i == 2 ? -v[2] : 0), pos, false);
        }
    }
}
