/*
 * Loads, repairs and saves the mod's three boolean settings as pretty-printed JSON in
 * crawlondemand.json inside the platform config directory. get loads once, lazily, using
 * double-checked locking on the volatile instance, and load and save lock on the class. A missing
 * file is created with defaults. A file with absent or non-boolean keys, or with only the older
 * hideNameTagsWhileCrawling key, is rewritten with the resolved values. An unreadable or malformed
 * file yields defaults and is not overwritten. Every write goes to a .tmp sibling that is then
 * moved over the target.
 */
package me.weldalio.minecraft.crawlondemand.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import me.weldalio.minecraft.crawlondemand.CrawlOnDemandCommon;
import me.weldalio.minecraft.crawlondemand.platform.Services;

public class CrawlConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Being volatile means a thread that sees a non-null instance also sees it fully constructed.
     */
    private static volatile CrawlConfig instance;

    public boolean onlyAllowCrawlingOnGround = false;
    public boolean hideFromLocatorBarWhileCrawling = true;
    public boolean hideNameTagWhileCrawling = true;

    public static CrawlConfig get() {
        var localInstance = instance;
        if (localInstance == null) {
            synchronized (CrawlConfig.class) {
                // Re-read inside the lock so that only the first of several racing threads loads
                // the file.
                localInstance = instance;
                if (localInstance == null) {
                    load();
                    localInstance = instance;
                }
            }
        }
        return localInstance;
    }

    private static Path getConfigPath() {
        return Services.PLATFORM.getConfigDir().resolve("crawlondemand.json");
    }

    public static synchronized void load() {
        instance = load(getConfigPath());
    }

    public static synchronized void save() {
        // Saving before any load writes defaults and makes them the current instance.
        if (instance == null) {
            instance = new CrawlConfig();
        }
        save(getConfigPath(), instance);
    }

    static CrawlConfig load(Path configPath) {
        if (Files.exists(configPath)) {
            try (var reader = Files.newBufferedReader(configPath, StandardCharsets.UTF_8)) {
                LoadResult result = parseConfig(JsonParser.parseReader(reader));
                if (result.rewriteFile()) {
                    save(configPath, result.config());
                }
                return result.config();
            } catch (IOException | IllegalStateException | JsonParseException e) {
                CrawlOnDemandCommon.LOGGER.error("Failed to load config from {}", configPath, e);
                return new CrawlConfig();
            }
        }

        CrawlConfig defaults = new CrawlConfig();
        // First run: the defaults are written so that the file exists for editing.
        save(configPath, defaults);
        return defaults;
    }

    static void save(Path configPath, CrawlConfig config) {
        try {
            var parent = configPath.getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }

            // For example, crawlondemand.json is written first as crawlondemand.json.tmp in the
            // same directory.
            var tempPath = configPath.resolveSibling(configPath.getFileName() + ".tmp");
            try (var writer = Files.newBufferedWriter(tempPath, StandardCharsets.UTF_8)) {
                GSON.toJson(config, writer);
            }

            try {
                // An atomic replace is tried first. If the filesystem refuses it, a plain
                // replacing move is used.
                Files.move(tempPath, configPath, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException atomicMoveFailure) {
                Files.move(tempPath, configPath, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            CrawlOnDemandCommon.LOGGER.error("Failed to save config to {}", configPath, e);
        }
    }

    private static LoadResult parseConfig(JsonElement element) {
        CrawlConfig config = new CrawlConfig();
        // A JSON null document gives all defaults and marks the file for rewriting.
        if (element == null || element.isJsonNull()) {
            return new LoadResult(config, true);
        }
        if (!element.isJsonObject()) {
            throw new JsonParseException("Expected JSON object for crawl config");
        }

        JsonObject json = element.getAsJsonObject();
        boolean rewriteFile = false;

        // A boolean value is used as given. A present but non-boolean value keeps the default and
        // forces a rewrite; for example, "yes" leaves false. An absent key also forces a rewrite.
        if (json.has("onlyAllowCrawlingOnGround")) {
            JsonPrimitive onlyAllowOnGround = getBooleanPrimitive(json.get("onlyAllowCrawlingOnGround"));
            if (onlyAllowOnGround != null) {
                config.onlyAllowCrawlingOnGround = onlyAllowOnGround.getAsBoolean();
            } else {
                rewriteFile = true;
            }
        } else {
            rewriteFile = true;
        }

        if (json.has("hideFromLocatorBarWhileCrawling")) {
            JsonPrimitive hideFromLocatorBar = getBooleanPrimitive(json.get("hideFromLocatorBarWhileCrawling"));
            if (hideFromLocatorBar != null) {
                config.hideFromLocatorBarWhileCrawling = hideFromLocatorBar.getAsBoolean();
            } else {
                rewriteFile = true;
            }
        } else {
            rewriteFile = true;
        }

        if (json.has("hideNameTagWhileCrawling")) {
            JsonPrimitive hideNameTag = getBooleanPrimitive(json.get("hideNameTagWhileCrawling"));
            if (hideNameTag != null) {
                config.hideNameTagWhileCrawling = hideNameTag.getAsBoolean();
            } else {
                rewriteFile = true;
            }
        } else if (json.has("hideNameTagsWhileCrawling")) {
            JsonPrimitive legacyHideNameTag = getBooleanPrimitive(json.get("hideNameTagsWhileCrawling"));
            if (legacyHideNameTag != null) {
                config.hideNameTagWhileCrawling = legacyHideNameTag.getAsBoolean();
            }
            rewriteFile = true;
        } else {
            rewriteFile = true;
        }

        return new LoadResult(config, rewriteFile);
    }

    private static JsonPrimitive getBooleanPrimitive(JsonElement element) {
        if (element == null || !element.isJsonPrimitive()) {
            return null;
        }

        JsonPrimitive primitive = element.getAsJsonPrimitive();
        // Strings such as "true" and numbers are not booleans here, so they count as invalid.
        return primitive.isBoolean() ? primitive : null;
    }

    private record LoadResult(CrawlConfig config, boolean rewriteFile) {
    }
}
