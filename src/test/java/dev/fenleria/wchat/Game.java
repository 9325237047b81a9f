package dev.fenleria.wchat;

import com.google.gson.Gson;

import dev.fenleria.wchat.chat.ConfirmState;
import dev.fenleria.wchat.config.ConfigManager;
import dev.fenleria.wchat.config.MacroConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.launch.knot.KnotClient;
import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * The stand-in game, started once per test run from fabric.mod.json as a player starts it (the
 * mixin applied by the agent), and played with the start's session commands.
 */
final class Game {

    static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("wchat.json");
    static final class_310 CLIENT;
    /** wchat.json as the start wrote it on this first run. */
    static final String STARTED_CONFIG;

    static {
        try {
            // Deleted first so the start writes fresh defaults, which STARTED_CONFIG then records.
            Files.deleteIfExists(CONFIG);
            // A static initializer runs once per JVM, so every test class shares this one client
            // and its state.
            CLIENT = KnotClient.start();
            STARTED_CONFIG = Files.readString(CONFIG);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Game() {
    }

    /** Each command, then a frame, as the start runs a session. */
    static void play(String... commands) {
        try {
            for (String command : commands) {
                KnotClient.run(CLIENT, command);
                CLIENT.frame();
            }
        } catch (IOException | InterruptedException e) {
            // Checked exceptions are rethrown unchecked so tests can call play without declaring
            // them.
            throw new IllegalStateException(e);
        }
    }

    static class_437 screen() {
        return CLIENT.field_1755;
    }

    static List<String> sent() {
        return CLIENT.method_1562().sent;
    }

    /** The frame's colour at a GUI pixel. */
    static int pixel(int x, int y) {
        // The frame image holds two pixels per GUI unit each way, so GUI 12,135 reads image pixel
        // 24,270.
        return CLIENT.image().getRGB(x * 2, y * 2);
    }

    /** What wchat.json holds now. */
    static MacroConfig saved() {
        try {
            return new Gson().fromJson(Files.readString(CONFIG), MacroConfig.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The default macros from a new file, no screen, nothing sent or armed. */
    static void reset() throws IOException {
        // Deleted before load so load starts from the defaults, not from an earlier test's edits.
        Files.deleteIfExists(CONFIG);
        ConfigManager.load();
        CLIENT.method_1507(null);
        sent().clear();
        ConfirmState.clear();
    }
}
