/*
 * Loads, holds and saves a three-flag crawl configuration as pretty-printed JSON in the platform
 * config directory. get() loads one shared instance on first use. load(Path) parses the file and
 * falls back to defaults when the file is absent or unreadable. It writes the file back when a
 * field is missing, not a boolean, or stored under the older key. save writes to a sibling temp
 * file and then moves it over the target. The public static methods are synchronized on the class,
 * so loading and saving the shared instance do not interleave.
 */
package me.weldalio.minecraft.crawlondemand.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import me.weldalio.minecraft.crawlondemand.CrawlOnDemandCommon;
import me.weldalio.minecraft.crawlondemand.platform.Services;

public class CrawlConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static CrawlConfig instance;

    /**
     * Pairs the parsed config with whether the file on disk should be rewritten to match it.
     */
    private record LoadResult(CrawlConfig config, boolean rewriteFile) {}

    /**
     * These initial values are what a missing or non-boolean key yields. Gson writes these public
     * fields under their own names, which are the keys parseConfig reads.
     */
    public boolean onlyAllowCrawlingOnGround = false;
    public boolean hideFromLocatorBarWhileCrawling = true;
    public boolean hideNameTagWhileCrawling = true;

    // ── Singleton access ───────────────────────────────────────────
    public static synchronized CrawlConfig get() {
        // The first call loads from disk and may create the file; later calls return the cached
        // instance until load() runs again.
        if (instance == null) load();
        return instance;
    }

    private static Path getConfigPath() {
        return Services.PLATFORM.getConfigDir().resolve("crawlondemand.json");
    }

    // ── Load ───────────────────────────────────────────────────────
    public static synchronized void load() {
        instance = load(getConfigPath());
    }

    // ── Save ───────────────────────────────────────────────────────
    public static synchronized void save() {
        // Saving before any load writes the defaults, not the file's current contents.
        if (instance == null) instance = new CrawlConfig();
        save(getConfigPath(), instance);
    }

    static CrawlConfig load(Path path) {
        if (Files.exists(path)) {
            try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                LoadResult result = parseConfig(JsonParser.parseReader(reader));
                if (result.rewriteFile()) {
                    save(path, result.config());
                }
                return result.config();
            } catch (IOException | IllegalStateException | JsonParseException e) {
                // A read or parse failure returns defaults without saving, so the broken file
                // stays as it is.
                CrawlOnDemandCommon.LOGGER.error("Failed to load config from {}", path, e);
                return new CrawlConfig();
            }
        }
        // With no file yet, the defaults are written so there is one to edit, then used.
        CrawlConfig defaults = new CrawlConfig();
        save(path, defaults);
        return defaults;
    }

    static void save(Path path, CrawlConfig config) {
        try {
            Path parent = path.getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            // Writing to "crawlondemand.json.tmp" first means a failed write leaves the previous
            // file intact.
            Path tempPath = path.resolveSibling(path.getFileName() + ".tmp");
            try (BufferedWriter writer = Files.newBufferedWriter(tempPath, StandardCharsets.UTF_8)) {
                GSON.toJson(config, writer);
            }
            try {
                Files.move(
                    tempPath,
                    path,
                    StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE
                );
            } catch (IOException atomicMoveFailure) {
                // If the atomic move throws, it falls back to a plain replacing move.
                Files.move(tempPath, path, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            // Errors are logged, not thrown, so callers carry on with the config they already
            // hold.
            CrawlOnDemandCommon.LOGGER.error("Failed to save config to {}", path, e);
        }
    }

    private static LoadResult parseConfig(JsonElement element) {
        CrawlConfig config = new CrawlConfig();
        // A null or JSON-null document yields all defaults and requests a rewrite.
        if (element == null || element.isJsonNull()) {
            return new LoadResult(config, true);
        }
        // Any other top-level value, such as an array, throws; load(Path) catches it and returns
        // defaults without touching the file.
        if (!element.isJsonObject()) {
            throw new JsonParseException("Expected JSON object for crawl config");
        }

        JsonObject object = element.getAsJsonObject();
        boolean rewriteFile = false;

        // For each key, a boolean value is taken. A missing or non-boolean value keeps the default
        // and marks a rewrite, e.g. "onlyAllowCrawlingOnGround": "yes" loads false and is saved
        // back as false.
        if (object.has("onlyAllowCrawlingOnGround")) {
            JsonPrimitive onlyAllowOnGround = getBooleanPrimitive(object.get("onlyAllowCrawlingOnGround"));
            if (onlyAllowOnGround != null) {
                config.onlyAllowCrawlingOnGround = onlyAllowOnGround.getAsBoolean();
            } else {
                rewriteFile = true;
            }
        } else {
            rewriteFile = true;
        }

        if (object.has("hideFromLocatorBarWhileCrawling")) {
            JsonPrimitive hideFromLocatorBar = getBooleanPrimitive(object.get("hideFromLocatorBarWhileCrawling"));
            if (hideFromLocatorBar != null) {
                config.hideFromLocatorBarWhileCrawling = hideFromLocatorBar.getAsBoolean();
            } else {
                rewriteFile = true;
            }
        } else {
            rewriteFile = true;
        }

        if (object.has("hideNameTagWhileCrawling")) {
            JsonPrimitive hideNameTag = getBooleanPrimitive(object.get("hideNameTagWhileCrawling"));
            if (hideNameTag != null) {
                config.hideNameTagWhileCrawling = hideNameTag.getAsBoolean();
            } else {
                rewriteFile = true;
            }
        } else if (object.has("hideNameTagsWhileCrawling")) {
            JsonPrimitive legacyHideNameTag = getBooleanPrimitive(object.get("hideNameTagsWhileCrawling"));
            if (legacyHideNameTag != null) {
                config.hideNameTagWhileCrawling = legacyHideNameTag.getAsBoolean();
            }
            rewriteFile = true;
        } else {
            rewriteFile = true;
        }

        return new LoadResult(config, rewriteFile);
    }

    /**
     * Returns the element only when it is a JSON boolean; strings like "true" and numbers give
     * null.
     */
    private static JsonPrimitive getBooleanPrimitive(JsonElement element) {
        if (element != null && element.isJsonPrimitive()) {
            var primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive;
            }
        }
        return null;
    }
}
