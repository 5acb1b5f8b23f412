// Stand-in for FML's FMLPaths: the game folder (the host's run folder) and its config/ folder.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR("."), CONFIGDIR("config");

    private static Path root = Path.of("run");
    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    public Path get() {
        try {
            return Files.createDirectories(root.resolve(relative).normalize());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void setRoot(Path runFolder) { root = runFolder.toAbsolutePath().normalize(); }
}
