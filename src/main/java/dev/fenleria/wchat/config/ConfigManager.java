/*
 * Holds the one in-memory MacroConfig that the rest of the mod reads through get(), and moves it
 * to and from wchat.json in the Fabric config directory with Gson. load() replaces the held config
 * with the file's sanitized contents, or writes a default file when none exists. When reading or
 * parsing fails it falls back to defaults without saving. save() writes whatever is held, creating
 * the directory first, and only logs on failure. Until load() runs, get() returns a default built
 * at class init.
 */
package dev.fenleria.wchat.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads and saves {@code wchat.json} next to the other config files:
 * {@code .minecraft/config/wchat.json}.
 */
public final class ConfigManager {

    private static final Logger LOGGER = LoggerFactory.getLogger("wchat");
    private static final String FILE_NAME = "wchat.json";

    private static final Gson GSON = new GsonBuilder()
        .setPrettyPrinting()
        .disableHtmlEscaping()
        .create();

    private static MacroConfig config = MacroConfig.createDefault();

    private ConfigManager() {}

    public static MacroConfig get() {
        return config;
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }

    /** Reads {@code wchat.json}, creating it with defaults on the first run. */
    public static void load() {
        Path path = path();

        if (!Files.exists(path)) {
            config = MacroConfig.createDefault();
            save();
            return;
        }

        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            MacroConfig loaded = GSON.fromJson(reader, MacroConfig.class);
            // Gson returns null for an empty file, and throwing here sends that case through the
            // same fallback as a parse error.
            if (loaded == null) {
                throw new IOException("config file is empty");
            }
            loaded.sanitize();
            config = loaded;
        } catch (Exception e) {
            // Never crash the game over a bad config file: warn and carry on.
            LOGGER.warn("[W Chat] Could not read {}, falling back to defaults", path, e);
            // The unreadable file stays on disk untouched until the next save() overwrites it with
            // this default.
            config = MacroConfig.createDefault();
        }
    }

    public static void save() {
        Path path = path();

        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(config, writer);
            }
        } catch (Exception e) {
            LOGGER.error("[W Chat] Could not save {}", path, e);
        }
    }
}
