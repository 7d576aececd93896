package com.evterex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.craftbukkit.Main;

/**
 * Runs the plug-in in the stand-in server as the start does, in its own folder, and returns what
 * the players' clients received.
 */
public class StandIn {

    public final Main main;
    private final File folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    /**
     * Writes the data folder's files, given as name and text pairs, then starts.
     */
    public StandIn(File folder, String... files) throws Exception {
        this.folder = folder;
        // The arguments are read as name and text pairs. An odd count throws at files[i + 1]
        // before the server starts.
        for (int i = 0; i < files.length; i += 2) {
            write(files[i], files[i + 1]);
        }
        // Auto-flush is on, so each printed line reaches the buffer before command returns.
        main = new Main(folder, new PrintStream(output, true, "UTF-8"));
    }

    public File file(String name) {
        return new File(folder, "plugins/VoxelModPackPlugin/" + name);
    }

    public void write(String name, String text) throws IOException {
        // Creates missing parent folders, so names with folders such as voxelboards/Home.txt can
        // be written.
        file(name).getParentFile().mkdirs();
        Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public String read(String name) throws IOException {
        return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Runs the script lines and returns the lines printed since the last run.
     */
    public List<String> run(String... lines) throws Exception {
        for (String line : lines) {
            main.command(line);
        }
        String printed = new String(output.toByteArray(), StandardCharsets.UTF_8);
        // Clearing the buffer here is what limits the next run to new output.
        output.reset();
        // Splitting an empty string would give one empty line, so no output becomes an empty list.
        // Trailing empty pieces are dropped by split.
        return printed.isEmpty() ? new ArrayList<String>() : Arrays.asList(printed.split("\n"));
    }

    public void stop() {
        main.stop();
    }
}
