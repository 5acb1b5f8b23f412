// Stand-in for Minecraft 1.21.1's ServerLevel: blocks, block entities and chunks of one dimension.
package net.minecraft.server.level;

import java.nio.file.*;
import java.util.*;
import java.util.function.IntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;

/**
 * Chunks load only in a square around each player, plus one around the overworld origin. The set
 * is recomputed every tick and on the first chunk query, and block entities tick only inside
 * loaded chunks. Particles, sounds and spawned entities are not simulated: each becomes a text
 * line in EFFECTS, with the dimension added outside the overworld. Terrain is a fixed pattern of
 * layers by height. Saving writes one SNBT file holding the changed blocks, the block entities and
 * the generated chunk keys.
 */
public class ServerLevel extends Level {
    public static final int VIEW_DISTANCE = 4;
    public static final List<String> EFFECTS = Collections.synchronizedList(new ArrayList<>());
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage = new DimensionDataStorage(this::registryAccess);
    private final Set<Long> loadedChunks = new HashSet<>();
    private final Set<Long> generatedChunks = new HashSet<>();
    private boolean chunksStarted;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, NETHER.equals(dimension) ? new DimensionType(0, 256, 128, true) : END.equals(dimension)
                ? new DimensionType(0, 256, 256, false) : new DimensionType(-64, 384, 384, false), terrainFor(dimension));
        this.server = server;
    }

    private static IntFunction<BlockState> terrainFor(ResourceKey<Level> dim) {
        if (NETHER.equals(dim)) return y -> (y == 0 || y == 127 ? Blocks.BEDROCK
                : y <= 31 || (y >= 96 && y <= 126) ? Blocks.NETHERRACK : Blocks.AIR).defaultBlockState();
        if (END.equals(dim)) return y -> (y <= 59 ? Blocks.END_STONE : Blocks.AIR).defaultBlockState();
        return y -> (y == -64 ? Blocks.BEDROCK : y >= 10 && y <= 13 ? Blocks.AIR : y < 60 ? Blocks.STONE
                : y < 63 ? Blocks.DIRT : y == 63 ? Blocks.GRASS_BLOCK : Blocks.AIR).defaultBlockState();
    }

    @Override public MinecraftServer getServer() { return server; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public List<ServerPlayer> players() { return server.getPlayerList().getPlayers().stream().filter(p -> p.serverLevel() == this).toList(); }
    public boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos) && hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    public boolean hasChunk(int x, int z) { if (!chunksStarted) updateChunks(); return loadedChunks.contains(ChunkPos.asLong(x, z)); }

    public void updateChunks() {
        chunksStarted = true;
        Set<Long> wanted = new LinkedHashSet<>(), kept = new HashSet<>();
        if (OVERWORLD.equals(dimension())) square(wanted, BlockPos.containing(0, 0, 0), VIEW_DISTANCE);
        for (ServerPlayer p : players()) {
            square(wanted, p.blockPosition(), VIEW_DISTANCE);
            square(kept, p.blockPosition(), VIEW_DISTANCE + 1);
        }
        for (long c : wanted)
            if (loadedChunks.add(c)) NeoForge.EVENT_BUS.post(new ChunkEvent.Load(new LevelChunk(this, new ChunkPos(ChunkPos.getX(c), ChunkPos.getZ(c))), generatedChunks.add(c)));
        kept.addAll(wanted);
        // Chunks farther than VIEW_DISTANCE + 1 from every player drop out silently, with no
        // ChunkEvent.Unload posted, whereas NeoForge posts one when a chunk unloads.
        loadedChunks.retainAll(kept);
    }

    private static void square(Set<Long> out, BlockPos at, int r) {
        for (int x = -r; x <= r; x++) for (int z = -r; z <= r; z++) out.add(ChunkPos.asLong((at.getX() >> 4) + x, (at.getZ() >> 4) + z));
    }

    @SuppressWarnings("unchecked")
    public void tick() {
        gameTime++;
        updateChunks();
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            BlockPos pos = be.getBlockPos();
            if (be.isRemoved() || getBlockEntity(pos) != be || !loadedChunks.contains(ChunkPos.asLong(pos))) continue;
            BlockState state = getBlockState(pos);
            BlockEntityTicker<BlockEntity> ticker = ((EntityBlock) state.getBlock()).getTicker(this, state, (BlockEntityType<BlockEntity>) be.getType());
            if (ticker != null) ticker.tick(this, pos, state, be);
        }
    }

    private void record(String line) { EFFECTS.add(OVERWORLD.equals(dimension()) ? line : line + " in " + dimension().location()); }
    private static String num(double v) { return Double.toString(Math.round(v * 100) / 100.0); }
    private static String at(double x, double y, double z) { return num(x) + " " + num(y) + " " + num(z); }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        record("particle " + type + " x" + count + " at " + at(x, y, z) + " spread " + at(dx, dy, dz) + " speed " + num(speed));
        return (int) players().stream().filter(p -> p.distanceToSqr(x, y, z) < 32 * 32).count();
    }

    @Override
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The except argument is ignored: the sound is recorded whichever player it names, while
        // Minecraft skips sending it to that player.
        record("sound " + sound.getLocation() + " " + source.getName() + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ()
                + " volume " + num(volume) + " pitch " + num(pitch));
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        String what = entity.getClass().getSimpleName();
        if (entity instanceof ItemEntity item) what = "minecraft:item " + item.getItem();
        if (entity instanceof FireworkRocketEntity rocket) what = "minecraft:firework_rocket " + rocket.getItem().get(DataComponents.FIREWORKS);
        record("entity " + what + " at " + at(entity.getX(), entity.getY(), entity.getZ()));
        // Always returns true without adding the entity to the level, so the entity is never
        // ticked or found again; Minecraft's version keeps it in the level.
        return true;
    }

    public void saveTo(Path dir) {
        CompoundTag root = new CompoundTag();
        root.putLong("GameTime", gameTime);
        ListTag blocks = new ListTag(), entities = new ListTag(), chunks = new ListTag();
        changedBlocks.forEach((pos, state) -> {
            CompoundTag b = new CompoundTag();
            b.putLong("Pos", pos);
            b.putString("State", state.toString());
            blocks.add(b);
        });
        root.put("Blocks", blocks);
        for (BlockEntity be : blockEntities.values()) entities.add(be.saveWithFullMetadata(registryAccess()));
        root.put("BlockEntities", entities);
        for (long c : generatedChunks) chunks.add(LongTag.valueOf(c));
        root.put("Chunks", chunks);
        DimensionDataStorage.write(dir.resolve("level.snbt"), root);
        dataStorage.setDataFolder(dir.resolve("data"));
        dataStorage.save();
    }

    public void loadFrom(Path dir) {
        dataStorage.setDataFolder(dir.resolve("data"));
        Path file = dir.resolve("level.snbt");
        if (!Files.isRegularFile(file)) return;
        CompoundTag root;
        try {
            root = TagParser.parseTag(Files.readString(file));
        } catch (Exception e) {
            throw new IllegalStateException("Could not read " + file, e);
        }
        gameTime = root.getLong("GameTime");
        for (Tag t : root.getList("Blocks", Tag.TAG_COMPOUND)) changedBlocks.put(((CompoundTag) t).getLong("Pos"), parseState(((CompoundTag) t).getString("State")));
        for (Tag t : root.getList("BlockEntities", Tag.TAG_COMPOUND)) {
            CompoundTag tag = (CompoundTag) t;
            BlockPos pos = new BlockPos(tag.getInt("x"), tag.getInt("y"), tag.getInt("z"));
            BlockEntity be = getBlockState(pos).hasBlockEntity() ? BlockEntity.loadStatic(pos, getBlockState(pos), tag, registryAccess()) : null;
            if (be != null) setBlockEntity(be);
        }
        for (Tag t : root.getList("Chunks", Tag.TAG_LONG)) generatedChunks.add(((NumericTag) t).getAsLong());
    }

    private static BlockState parseState(String text) {
        String[] parts = text.split("[\\[=,\\]]");
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(parts[0]));
        BlockState state = block.defaultBlockState();
        for (int i = 1; i < parts.length; i += 2) state = with(state, block.getStateDefinition().getProperty(parts[i]), parts[i + 1]);
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> p, String text) {
        return p.getValue(text).map(v -> state.setValue(p, v)).orElse(state);
    }
}
