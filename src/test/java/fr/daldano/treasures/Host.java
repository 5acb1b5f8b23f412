/*
 * Runs the server main class in a child JVM with the test classpath and the run folder, writing
 * lines to its stdin and reading its stdout. send adds a sync line and reads until the host echoes
 * it as "> tick 0", so the returned text covers exactly the lines sent. block slices that text at
 * each echoed input line. close sends stop and waits for the process to end.
 */
package fr.daldano.treasures;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Test harness: the stand-in host (net.minecraft.server.Main) in its own JVM on a run folder, fed
 * console lines as an admin or player would type them. Each JVM loads the mod once, as the game does.
 */
final class Host implements AutoCloseable {
    /**
     * The echo of this line marks the end of a send, so a test line equal to "tick 0" would end
     * the read early.
     */
    private static final String SYNC = "tick 0";
    private final Process process;
    private final Writer in;
    private final BufferedReader out;

    Host(Path dir, String... args) throws IOException {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main", dir.toString()));
        cmd.addAll(List.of(args));
        // stderr is discarded, so only stdout is parsed and a full error pipe cannot block the
        // child.
        process = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
    }

    /** Sends the lines and returns what the host printed for them, once it has handled them all. */
    String send(String... lines) throws IOException {
        for (String l : lines) in.write(l + "\n");
        in.write(SYNC + "\n");
        in.flush();
        StringBuilder b = new StringBuilder();
        // readLine gives null only when the host has closed its output, which raises an
        // IOException carrying what was read so far.
        for (String l; (l = out.readLine()) != null; ) {
            if (l.equals("> " + SYNC)) return b.toString();
            b.append(l).append('\n');
        }
        throw new IOException("host ended early:\n" + b);
    }

    /** One whole run: start, the lines, stop. */
    static String run(Path dir, String... lines) throws Exception {
        try (Host h = new Host(dir)) {
            return h.send(lines);
        }
    }

    /** The output printed for the n-th (0-based) occurrence of an input line. */
    static String block(String output, String line, int n) {
        int at = -1;
        for (int i = 0; i <= n; i++) {
            // The match includes "> " and the newline, so "use 3 64 3" does not match "use 3 64
            // 30". Each search starts just after the previous hit to reach the n-th occurrence.
            at = output.indexOf("> " + line + "\n", at + 1);
            if (at < 0) throw new AssertionError("no input line '" + line + "' in:\n" + output);
        }
        // Skips "> ", the line itself and its newline, which adds 3 characters.
        int start = at + line.length() + 3;
        // Searching from start-1 lets an empty block work: if the next echo follows at once, the
        // newline at start-1 matches, end+1 equals start, and the substring is empty.
        int end = output.indexOf("\n> ", start - 1);
        return output.substring(start, end < 0 ? output.length() : end + 1);
    }

    static String block(String output, String line) {
        return block(output, line, 0);
    }

    /** Writes a file under the run folder; ' stands for " so that JSON reads easily in a test. */
    static void write(Path dir, String name, String text) throws IOException {
        Path f = dir.resolve(name);
        Files.createDirectories(f.getParent());
        // Every ' becomes ", so written text can never contain a literal apostrophe.
        Files.writeString(f, text.replace('\'', '"'));
    }

    @Override
    public void close() throws Exception {
        in.write("stop\n");
        in.flush();
        // Output is drained until the host closes it, so the child is never stuck writing; after
        // 60 s it is killed.
        out.transferTo(Writer.nullWriter());
        if (!process.waitFor(60, TimeUnit.SECONDS)) process.destroyForcibly();
    }
}
