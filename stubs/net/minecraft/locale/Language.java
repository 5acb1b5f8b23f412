// Stand-in for Minecraft 1.21.1's Language: en_us translations from every assets/*/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import org.slf4j.LoggerFactory;

public class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public String getOrDefault(String key, String fallback) { return table.getOrDefault(key, fallback); }

    private Language() {
        Set<Path> roots = new LinkedHashSet<>();
        try {
            for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) if (!entry.isEmpty()) roots.add(Path.of(entry).toAbsolutePath());
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                if (url.getProtocol().equals("file")) roots.add(Path.of(url.toURI()).getParent().toAbsolutePath());
                if (url.getProtocol().equals("jar")) roots.add(Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().toURI()).toAbsolutePath());
            }
            for (Path root : roots) {
                try (FileSystem jar = root.toString().endsWith(".jar") && Files.isRegularFile(root) ? FileSystems.newFileSystem(root) : null) {
                    Path assets = (jar == null ? root : jar.getPath("/")).resolve("assets");
                    if (Files.isDirectory(assets)) try (Stream<Path> dirs = Files.list(assets)) {
                        for (Path lang : dirs.map(d -> d.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList())
                            try (InputStream in = Files.newInputStream(lang)) { read(in); }
                    }
                }
            }
        } catch (Exception e) {
            LoggerFactory.getLogger(Language.class).warn("Could not read the translations", e);
        }
    }

    private void read(InputStream in) {
        JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
                .forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
    }
}
