// Stand-in for Minecraft 1.21.1's DimensionDataStorage: named SavedData of a level, kept as data/<name>.snbt files.
package net.minecraft.world.level.storage;

import com.mojang.logging.LogUtils;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.*;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Supplier<HolderLookup.Provider> registries;
    private Path dataFolder;

    public DimensionDataStorage(Supplier<HolderLookup.Provider> registries) { this.registries = registries; }
    public void setDataFolder(Path dataFolder) { this.dataFolder = dataFolder; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, k -> {
            Path file = dataFolder == null ? null : dataFolder.resolve(name + ".snbt");
            if (file != null && Files.isRegularFile(file)) try {
                // The factory's DataFixTypes is ignored here, so no data fixing runs on load as it
                // does in Minecraft.
                return factory.deserializer().apply(TagParser.parseTag(Files.readString(file)).getCompound("data"), registries.get());
            } catch (Exception e) {
                LogUtils.getLogger().error("Error loading saved data: {}", name, e);
            }
            return factory.constructor().get();
        });
    }

    public void save() {
        if (dataFolder != null) cache.forEach((name, data) -> {
            Path file = dataFolder.resolve(name + ".snbt");
            // Clean data is still written when its file is missing, while Minecraft skips all
            // clean data.
            if (!data.isDirty() && Files.exists(file)) return;
            CompoundTag root = new CompoundTag();
            root.put("data", data.save(new CompoundTag(), registries.get()));
            root.putInt("DataVersion", 3955);
            write(file, root);
            data.setDirty(false);
        });
    }

    public static void write(Path file, Tag tag) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, tag.toString());
        } catch (IOException e) {
            // Minecraft logs a failed save; this stub throws instead.
            throw new UncheckedIOException("Could not save " + file, e);
        }
    }
}
