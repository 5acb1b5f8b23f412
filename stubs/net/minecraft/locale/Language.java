// Stand-in for Minecraft 1.21.1's Language: en_us translations from every assets/*/lang/en_us.json the class loader can see.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.Reader;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import org.slf4j.LoggerFactory;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> table = new HashMap<>();

    public static Language getInstance() { return INSTANCE; }
    public String getOrDefault(String key, String fallback) { return table.getOrDefault(key, fallback); }

    private Language() {
        try {
            // Unlike Minecraft, whose default language loads only the built-in minecraft en_us
            // file, every assets folder is read, later files overwriting duplicate keys.
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) try { FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException ignored) { }
                try (Stream<Path> dirs = Files.list(Path.of(uri))) {
                    for (Path lang : dirs.map(d -> d.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList())
                        try (Reader in = Files.newBufferedReader(lang)) { JsonParser.parseReader(in).getAsJsonObject().entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString())); }
                }
            }
        } catch (Exception e) {
            LoggerFactory.getLogger(Language.class).warn("Could not read the translations", e);
        }
    }
}
