// Stand-in for Minecraft 1.21.1's ServerLevel: blocks, block entities and chunks of one dimension.
package net.minecraft.server.level;

import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.function.IntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;
import org.slf4j.Logger;

public class ServerLevel extends Level {
    public static final int VIEW_DISTANCE = 4;
    public static final List<String> EFFECTS = Collections.synchronizedList(new ArrayList<>());
    private static final Logger LOGGER = LogUtils.getLogger();
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage = new DimensionDataStorage(this::registryAccess);
    private final Map<Long, LevelChunk> loadedChunks = new LinkedHashMap<>();
    private final Set<Long> generatedChunks = new HashSet<>();
    private boolean chunksStarted;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, typeFor(dimension), terrainFor(dimension), false);
        this.server = server;
    }

    private static DimensionType typeFor(ResourceKey<Level> dim) {
        if (NETHER.equals(dim)) return new DimensionType(0, 256, 128, true);
        return END.equals(dim) ? new DimensionType(0, 256, 256, false) : new DimensionType(-64, 384, 384, false);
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

    @Override
    public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers().stream().filter(p -> p.serverLevel() == this).toList();
    }

    @Override
    public boolean hasChunk(int x, int z) {
        if (!chunksStarted) updateChunks();
        return loadedChunks.containsKey(ChunkPos.asLong(x, z));
    }

    public void updateChunks() {
        chunksStarted = true;
        List<ServerPlayer> players = players();
        Set<Long> wanted = new LinkedHashSet<>();
        if (OVERWORLD.equals(dimension())) square(wanted, 0, 0);
        for (ServerPlayer p : players) square(wanted, p.blockPosition().getX() >> 4, p.blockPosition().getZ() >> 4);
        for (long c : wanted) if (!loadedChunks.containsKey(c)) {
            LevelChunk chunk = new LevelChunk(this, new ChunkPos(ChunkPos.getX(c), ChunkPos.getZ(c)));
            loadedChunks.put(c, chunk);
            NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, generatedChunks.add(c)));
        }
        loadedChunks.keySet().removeIf(c -> !wanted.contains(c) && players.stream().noneMatch(p ->
                Math.max(Math.abs((p.blockPosition().getX() >> 4) - ChunkPos.getX(c)),
                        Math.abs((p.blockPosition().getZ() >> 4) - ChunkPos.getZ(c))) <= VIEW_DISTANCE + 1));
    }

    private static void square(Set<Long> out, int cx, int cz) {
        for (int x = cx - VIEW_DISTANCE; x <= cx + VIEW_DISTANCE; x++)
            for (int z = cz - VIEW_DISTANCE; z <= cz + VIEW_DISTANCE; z++) out.add(ChunkPos.asLong(x, z));
    }

    @SuppressWarnings("unchecked")
    public void tick() {
        gameTime++;
        updateChunks();
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            BlockPos pos = be.getBlockPos();
            if (be.isRemoved() || getBlockEntity(pos) != be || !loadedChunks.containsKey(ChunkPos.asLong(pos))) continue;
            BlockState state = getBlockState(pos);
            if (!(state.getBlock() instanceof EntityBlock eb) || !be.getType().isValid(state)) continue;
            BlockEntityTicker<BlockEntity> ticker = eb.getTicker(this, state, (BlockEntityType<BlockEntity>) be.getType());
            if (ticker != null) ticker.tick(this, pos, state, be);
        }
    }

    private void record(String line) {
        EFFECTS.add(OVERWORLD.equals(dimension()) ? line : line + " in " + dimension().location());
    }

    private static String num(double v) { return Double.toString(Math.round(v * 100) / 100.0); }
    private static String at(double x, double y, double z) { return num(x) + " " + num(y) + " " + num(z); }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        record("particle " + type + " x" + count + " at " + at(x, y, z) + " spread " + at(dx, dy, dz) + " speed " + num(speed));
        return (int) players().stream().filter(p -> p.distanceToSqr(x, y, z) < 32 * 32).count();
    }

    @Override
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        soundAt(at(x, y, z), sound, source, volume, pitch);
    }

    @Override
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        soundAt(pos.getX() + " " + pos.getY() + " " + pos.getZ(), sound, source, volume, pitch);
    }

    private void soundAt(String where, SoundEvent sound, SoundSource source, float volume, float pitch) {
        record("sound " + sound.getLocation() + " " + source.getName() + " at " + where + " volume " + num(volume) + " pitch " + num(pitch));
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        String what = entity.getClass().getSimpleName();
        if (entity instanceof ItemEntity item) what = "minecraft:item " + item.getItem();
        if (entity instanceof FireworkRocketEntity rocket) what = "minecraft:firework_rocket " + rocket.getItem().get(DataComponents.FIREWORKS);
        record("entity " + what + " at " + at(entity.getX(), entity.getY(), entity.getZ()));
        return true;
    }

    public void saveTo(Path dir) {
        CompoundTag root = new CompoundTag();
        root.putLong("GameTime", gameTime);
        ListTag blocks = new ListTag(), entities = new ListTag(), chunks = new ListTag();
        new TreeMap<>(changedBlocks).forEach((pos, state) -> {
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
        try {
            Files.createDirectories(dir);
            Files.writeString(dir.resolve("level.snbt"), root.toString());
        } catch (IOException e) {
            throw new UncheckedIOException("Could not save " + dimension().location(), e);
        }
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
            throw new IllegalStateException("Could not read " + file + ": " + e.getMessage(), e);
        }
        gameTime = root.getLong("GameTime");
        for (Tag t : root.getList("Blocks", Tag.TAG_COMPOUND)) {
            BlockState state = parseState(((CompoundTag) t).getString("State"));
            if (state != null) changedBlocks.put(((CompoundTag) t).getLong("Pos"), state);
        }
        for (Tag t : root.getList("BlockEntities", Tag.TAG_COMPOUND)) {
            CompoundTag tag = (CompoundTag) t;
            BlockPos pos = new BlockPos(tag.getInt("x"), tag.getInt("y"), tag.getInt("z"));
            BlockEntity be = getBlockState(pos).hasBlockEntity() ? BlockEntity.loadStatic(pos, getBlockState(pos), tag, registryAccess()) : null;
            if (be != null) setBlockEntity(be);
        }
        for (Tag t : root.getList("Chunks", Tag.TAG_LONG)) generatedChunks.add(((NumericTag) t).getAsLong());
    }

    private static BlockState parseState(String text) {
        int open = text.indexOf('[');
        ResourceLocation id = ResourceLocation.tryParse(open < 0 ? text : text.substring(0, open));
        Block block = id == null ? null : BuiltInRegistries.BLOCK.get(id);
        if (block == null) {
            LOGGER.warn("Unknown block {} in the saved world", text);
            return null;
        }
        BlockState state = block.defaultBlockState();
        if (open >= 0) for (String pair : text.substring(open + 1, text.length() - 1).split(",")) {
            String[] kv = pair.split("=", 2);
            Property<?> p = block.getStateDefinition().getProperty(kv[0]);
            if (p != null && kv.length == 2) state = with(state, p, kv[1]);
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> p, String text) {
        return p.getValue(text).map(v -> state.setValue(p, v)).orElse(state);
    }

    @Override public String toString() { return "ServerLevel[" + dimension().location() + "]"; }
}
