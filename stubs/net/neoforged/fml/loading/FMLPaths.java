// Stand-in for FML's FMLPaths: the game folder (the host's run folder) and its config/ folder.
package net.neoforged.fml.loading;

import java.io.*;
import java.nio.file.*;

public enum FMLPaths {
    CONFIGDIR;

    private static Path root = Path.of("run");

    public Path get() { try { return Files.createDirectories(root.resolve("config")); } catch (IOException e) { throw new UncheckedIOException(e); } }
    public static void setRoot(Path runFolder) { root = runFolder.toAbsolutePath().normalize(); }
}
