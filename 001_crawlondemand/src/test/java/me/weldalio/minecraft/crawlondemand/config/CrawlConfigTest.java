/*
 * Checks how the JSON config loads from a given path: a complete file is read and left byte for
 * byte, missing or non-boolean keys fall back to defaults and are written back, the old plural
 * name-tag key is migrated, and a file that is not a JSON object leaves the defaults in use and
 * the file untouched.
 */
package me.weldalio.minecraft.crawlondemand.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CrawlConfigTest {
    /**
     * A fresh temporary folder per test, so these loads never touch the mod's real config file.
     */
    @TempDir
    Path dir;

    private Path file(String json) throws Exception {
        Path path = dir.resolve("crawlondemand.json");
        Files.writeString(path, json);
        return path;
    }

    private static JsonObject read(Path path) throws Exception {
        return JsonParser.parseString(Files.readString(path)).getAsJsonObject();
    }

    @Test
    void aCompleteFileIsReadAndLeftAsItIs() throws Exception {
        String json = "{\"onlyAllowCrawlingOnGround\": true, \"hideFromLocatorBarWhileCrawling\": false, \"hideNameTagWhileCrawling\": false}";
        Path path = file(json);
        CrawlConfig config = CrawlConfig.load(path);
        assertTrue(config.onlyAllowCrawlingOnGround);
        assertFalse(config.hideFromLocatorBarWhileCrawling);
        assertFalse(config.hideNameTagWhileCrawling);
        // Nothing is rewritten when every key is present and boolean, so formatting and key order
        // survive.
        assertEquals(json, Files.readString(path));
    }

    @Test
    void aMissingOrNonBooleanKeyIsRewrittenWithItsDefault() throws Exception {
        // "yes" is a string, not a boolean, so it falls back to false, and the missing locator key
        // falls back to true.
        Path path = file("{\"onlyAllowCrawlingOnGround\": \"yes\", \"hideNameTagWhileCrawling\": false}");
        CrawlConfig config = CrawlConfig.load(path);
        assertFalse(config.onlyAllowCrawlingOnGround);
        assertTrue(config.hideFromLocatorBarWhileCrawling);
        assertFalse(config.hideNameTagWhileCrawling);
        JsonObject rewritten = read(path);
        assertFalse(rewritten.get("onlyAllowCrawlingOnGround").getAsBoolean());
        assertTrue(rewritten.get("hideFromLocatorBarWhileCrawling").getAsBoolean());
        assertFalse(rewritten.get("hideNameTagWhileCrawling").getAsBoolean());
    }

    @Test
    void theLegacyNameTagKeyIsTakenOverAndTheFileRewritten() throws Exception {
        // The old plural key's false value moves to the new key, and the old key disappears from
        // the rewritten file.
        Path path = file("{\"onlyAllowCrawlingOnGround\": false, \"hideFromLocatorBarWhileCrawling\": true, \"hideNameTagsWhileCrawling\": false}");
        assertFalse(CrawlConfig.load(path).hideNameTagWhileCrawling);
        JsonObject rewritten = read(path);
        assertFalse(rewritten.get("hideNameTagWhileCrawling").getAsBoolean());
        assertFalse(rewritten.has("hideNameTagsWhileCrawling"));
    }

    @Test
    void aFileThatIsNoJsonObjectIsLoggedTheDefaultsUsedAndTheFileKept() throws Exception {
        // A JSON array instead of an object: defaults are used and the file is left as written.
        Path path = file("[true]");
        CrawlConfig config = CrawlConfig.load(path);
        assertFalse(config.onlyAllowCrawlingOnGround);
        assertTrue(config.hideFromLocatorBarWhileCrawling);
        assertTrue(config.hideNameTagWhileCrawling);
        assertEquals("[true]", Files.readString(path));
    }
}
