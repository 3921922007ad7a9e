package com.teldara.duellite;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.Console;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Runs the plugin on the server stand-in in this JVM. The working directory is the server root
 * (ConfigManager reads plugins/Duels-Lite/config.yml from it); it is emptied before each start,
 * and holds a template of the arena world duel1 in worldsaves/.
 */
public abstract class ServerTest {

    protected Console console;

    @BeforeEach
    void startServer() throws IOException {
        // The working directory is the server root.
        Path root = Path.of("").toAbsolutePath();
        try (Stream<Path> files = Files.walk(root)) {
            // Reverse order deletes files before their folders. The root itself is kept.
            files.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(root)).map(Path::toFile).forEach(File::delete);
        }
        Files.createDirectories(root.resolve("worldsaves/duel1"));
        // This is a minimal duel1 template of tab-separated lines: a spawn line and one block.
        Files.writeString(root.resolve("worldsaves/duel1/blocks.txt"), "spawn\t0.5\t64.0\t0.5\n0\t63\t0\tSTONE\n");
        start();
    }

    @AfterEach
    void stopServer() {
        // Some tests stop the server themselves, so stop only if it is still running.
        if (console.isRunning()) console.stop();
    }

    protected String start() {
        // Console output is thrown away; exec returns what each line printed.
        console = new Console(new PrintStream(OutputStream.nullOutputStream()));
        return console.start();
    }

    /** Stops the server (the plugin saves) and starts a new one on the same server root. */
    protected String restart() {
        // The result is the stop output followed by the start output.
        return console.stop() + start();
    }

    /** Runs console lines; returns what they printed. */
    protected String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(console.exec(line));
        return out.toString();
    }

    protected CraftPlayer player(String name) {
        return (CraftPlayer) Bukkit.getPlayerExact(name);
    }

    protected YamlConfiguration yaml(String file) {
        return YamlConfiguration.loadConfiguration(new File("plugins/Duels-Lite", file));
    }

    /** An op, admin, sets the main lobby in world and creates arena NAME in world duel1. */
    protected String createArena(String name) {
        // The spawns lie 10 blocks either side of the waiting point on x. Admin ends in world,
        // outside the arena.
        return run("join admin", "op admin", "admin tp world 0 64 0", "admin /1vs1 setlobby",
                "admin tp duel1 0 64 0", "admin /1vs1 create " + name, "admin /1vs1 setwaiting",
                "admin tp duel1 10 64 0", "admin /1vs1 setspawn 1",
                "admin tp duel1 -10 64 0", "admin /1vs1 setspawn 2",
                "admin /1vs1 setcreator Builder", "admin tp world 0 64 0");
    }

    /** Arena a1 (createArena); alice and bob join it, the countdown runs out, KILLER kills VICTIM. */
    protected String kill(String killer, String victim) {
        // 140 ticks end the countdown. 20 damage is a full health bar, and 5 ticks let the death
        // be handled.
        return createArena("a1") + run("join alice", "join bob", "alice /1vs1 join a1", "bob /1vs1 join a1",
                "tick 140", killer + " attack " + victim + " 20", "tick 5");
    }

    /** Sets PATH to VALUE in plugins/Duels-Lite/FILE (applied at the next start). */
    protected void set(String file, String path, Object value) throws IOException {
        // The current file is loaded first so that its other keys are kept; a missing file starts
        // empty.
        YamlConfiguration yaml = yaml(file);
        yaml.set(path, value);
        yaml.save(new File("plugins/Duels-Lite", file));
    }
}
