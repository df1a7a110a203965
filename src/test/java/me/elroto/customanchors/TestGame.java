package me.elroto.customanchors;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import me.elroto.customanchors.config.Anchor2ConfigManager;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.StandInFrame;
import net.minecraft.class_1923;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.client.main.Main;

/**
 * The stand-in game as the tests share it: one client per test JVM (the agent has applied the
 * mixins and the client has run the mod's entrypoints), started on an empty config folder.
 */
public final class TestGame {
    private static class_310 client;

    private TestGame() {
    }

    /**
     * This is synchronized so concurrent callers can't build two clients. Only the first call
     * deletes the config folder.
     */
    public static synchronized class_310 client() {
        if (client == null) {
            // The folder is cleared before the client is created, so the mod's start finds no
            // config and writes the defaults.
            deleteTree(FabricLoader.getInstance().getConfigDir());
            client = new class_310();
            client.method_1481(new class_638());
        }
        return client;
    }

    /**
     * A fresh world, no screen, default config on disk and applied, and an empty chat.
     */
    public static class_310 reset() {
        class_310 c = client();
        c.method_1507(null);
        class_638 old = c.field_1687;
        // The keys are copied first so the loop doesn't walk the map that unloading may shrink.
        for (long key : new ArrayList<>(old.chunks.keySet())) {
            old.unloadStandInChunk(class_1923.method_8325(key), class_1923.method_8332(key));
        }
        c.method_1481(new class_638());
        try {
            // With the file gone, load falls back to the defaults and writes them, as
            // ConfigRulesTest checks.
            Files.deleteIfExists(configFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Anchor2ConfigManager.load();
        c.chat.clear();
        return c;
    }

    /** Runs typed actions as the start command takes them, returning what they print. */
    public static List<String> run(String... lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) out.addAll(Main.run(client(), line));
        return out;
    }

    public static StandInFrame frame() {
        return client().method_1523(true);
    }

    public static Path configFile() {
        return FabricLoader.getInstance().getConfigDir().resolve("anchor2.json");
    }

    public static void deleteTree(Path root) {
        // A missing root is a no-op, not an error.
        if (!Files.exists(root)) return;
        try (Stream<Path> paths = Files.walk(root)) {
            // Reverse path order lists children before their parents, so each directory is already
            // empty when it is deleted.
            for (Path p : paths.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
