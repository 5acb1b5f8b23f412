// Stand-in for Minecraft 1.21.1's DimensionDataStorage: named SavedData of a level, kept as data/<name>.snbt files.
package net.minecraft.world.level.storage;

import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.world.level.saveddata.SavedData;
import org.slf4j.Logger;

public class DimensionDataStorage {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Supplier<HolderLookup.Provider> registries;
    private Path dataFolder;

    public DimensionDataStorage(Supplier<HolderLookup.Provider> registries) { this.registries = registries; }

    public void setDataFolder(Path dataFolder) { this.dataFolder = dataFolder; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            data = read(factory, name);
            if (data == null) data = factory.constructor().get();
            cache.put(name, data);
        }
        return (T) data;
    }

    private <T extends SavedData> T read(SavedData.Factory<T> factory, String name) {
        Path file = dataFolder == null ? null : dataFolder.resolve(name + ".snbt");
        if (file == null || !Files.isRegularFile(file)) return null;
        try {
            return factory.deserializer().apply(TagParser.parseTag(Files.readString(file)).getCompound("data"), registries.get());
        } catch (Exception e) {
            LOGGER.error("Error loading saved data: {}", name, e);
            return null;
        }
    }

    public void save() {
        if (dataFolder == null) return;
        cache.forEach((name, data) -> {
            Path file = dataFolder.resolve(name + ".snbt");
            if (!data.isDirty() && Files.exists(file)) return;
            CompoundTag root = new CompoundTag();
            root.put("data", data.save(new CompoundTag(), registries.get()));
            root.putInt("DataVersion", 3955);
            try {
                Files.createDirectories(dataFolder);
                Files.writeString(file, root.toString());
            } catch (IOException e) {
                throw new UncheckedIOException("Could not save data " + name, e);
            }
            data.setDirty(false);
        });
    }
}
