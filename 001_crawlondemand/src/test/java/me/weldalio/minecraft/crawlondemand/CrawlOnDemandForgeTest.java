/*
 * Runs the mod end to end through ForgeHost: the Forge entry, client class and network helper are
 * started once, with the config file deleted first and stderr captured. Each test then gets a
 * fresh world, and afterwards the config is reset to defaults so settings never carry into the
 * next test. Input goes through key(), which fires the key event and then ticks twice so a request
 * can reach the server and its answer come back. Each result is checked on both the client's and
 * the server's copy of the player.
 */
package me.weldalio.minecraft.crawlondemand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.ForgeHost;
import me.weldalio.minecraft.crawlondemand.client.ClientCrawlHandler;
import me.weldalio.minecraft.crawlondemand.config.CrawlConfig;
import me.weldalio.minecraft.crawlondemand.platform.CrawlStateManager;
import me.weldalio.minecraft.crawlondemand.platform.ForgeNetworkHelper;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * The mod's jobs through its real start, the stand-in Forge host and the woven mixins.
 */
class CrawlOnDemandForgeTest {
    /**
     * The file deleted before start, written by the mod's first config load and read back by the
     * start-up test.
     */
    static final Path CONFIG = FMLPaths.CONFIGDIR.get().resolve("crawlondemand.json");
    private static String startLog;
    private static KeyMapping toggleKey;
    private static KeyMapping holdKey;

    @BeforeAll
    static void startMod() throws Exception {
        // With no file, the first load must write one with every default, which the start-up test
        // then checks key by key.
        Files.deleteIfExists(CONFIG);
        // The start-up messages are checked later from this captured text rather than from a live
        // log.
        startLog = stderrOf(() -> start());
        // Looked up by the translation keys the client class registers; the tests below press and
        // release these objects directly.
        toggleKey = KeyMapping.ALL.get("key.crawlondemand.toggle_crawl");
        holdKey = KeyMapping.ALL.get("key.crawlondemand.crawl");
    }

    /**
     * Shared with CrawlSyncTest and ThrottleAndPruneTest, which start the mod the same way.
     */
    static void start() {
        try {
            ForgeHost.startMod(CrawlOnDemandForge.class, CrawlOnDemandForgeClient.class, ForgeNetworkHelper.class);
        } catch (ReflectiveOperationException e) {
            // Rewrapped as unchecked so start() can be called from a Runnable and from the other
            // test classes without throws clauses.
            throw new IllegalStateException(e);
        }
    }

    @BeforeEach
    void newWorld() {
        ForgeHost.newWorld();
    }

    @AfterEach
    void defaultConfig() throws Exception {
        // Passing null deletes the file and reloads, so the next test starts from defaults
        // whatever this one wrote.
        useConfig(null);
    }

    static String stderrOf(Runnable action) {
        PrintStream original = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush is on, so every message written during the action lands in the buffer before
        // it is read.
        System.setErr(new PrintStream(captured, true));
        try {
            action.run();
        } finally {
            // Restored in finally, so a failing action still leaves System.err as it was for later
            // tests.
            System.setErr(original);
        }
        return captured.toString();
    }

    static void useConfig(String json) throws Exception {
        Files.deleteIfExists(CONFIG);
        // A partial JSON object is enough, because loading fills missing keys with defaults, as
        // CrawlConfigTest shows.
        if (json != null) {
            Files.writeString(CONFIG, json);
        }
        CrawlConfig.load();
    }

    /** A key event, then two ticks (002's server takes one crawl request per player every 2 ticks). */
    private static void key(Runnable event) {
        event.run();
        ForgeHost.tick();
        ForgeHost.tick();
    }

    private static void toggle() {
        key(() -> {
            // Press and release happen within one event, before the ticks, as a single click of
            // the toggle key.
            toggleKey.press();
            toggleKey.release();
        });
    }

    private static boolean clientCrawling() {
        // The client's own view of the local player, which can differ from the server's until a
        // sync arrives.
        return CrawlStateManager.isCrawling(ForgeHost.client.player);
    }

    private static boolean serverCrawling() {
        return CrawlStateManager.isCrawling(ForgeHost.serverPlayer);
    }

    @Test
    void startLogsWritesTheConfigAndRegistersTheKeys() throws Exception {
        assertTrue(startLog.contains("Loading Crawl on Demand (Forge)"), startLog);
        assertTrue(startLog.contains("Initialized Network Handler (Forge)"), startLog);
        JsonObject config = JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
        assertFalse(config.get("onlyAllowCrawlingOnGround").getAsBoolean());
        assertTrue(config.get("hideFromLocatorBarWhileCrawling").getAsBoolean());
        assertTrue(config.get("hideNameTagWhileCrawling").getAsBoolean());
        assertEquals(GLFW.GLFW_KEY_LEFT_ALT, toggleKey.getDefaultKey());
        assertEquals(GLFW.GLFW_KEY_Z, holdKey.getDefaultKey());
    }

    @Test
    void toggleKeyCrawlsOnBothSidesAndASecondClickStandsUp() {
        toggle();
        assertTrue(clientCrawling());
        assertTrue(serverCrawling());
        // the server's sync came back: its sequence 1 was accepted, so a second sync numbered 1 is stale
        ClientCrawlHandler.handleServerStateSync(2, 1L, ForgeHost.serverPlayer.getUUID(), false);
        assertTrue(clientCrawling());

        toggle();
        assertFalse(clientCrawling());
        assertFalse(serverCrawling());
    }

    @Test
    void holdKeyCrawlsUntilReleasedButReleaseKeepsAToggleCrawl() {
        // A crawl started by the hold key is owned by it, so its release ends the crawl on both
        // sides.
        key(holdKey::press);
        assertTrue(clientCrawling());
        assertTrue(serverCrawling());
        key(holdKey::release);
        assertFalse(clientCrawling());
        assertFalse(serverCrawling());

        toggle();
        // The player is already crawling from the toggle, so this press takes no ownership and the
        // release below leaves the crawl in place.
        key(holdKey::press);
        key(holdKey::release);
        assertTrue(clientCrawling());
        assertTrue(serverCrawling());
    }

    @Test
    void onlyAllowCrawlingOnGroundKeepsBothKeysFromStartingACrawlInTheAir() throws Exception {
        useConfig("{\"onlyAllowCrawlingOnGround\": true}");
        // Both copies of the player are set off the ground, since each side checks the rule on its
        // own player.
        ForgeHost.client.player.onGround = false;
        ForgeHost.serverPlayer.onGround = false;
        toggle();
        key(holdKey::press);
        assertFalse(clientCrawling());
        assertFalse(serverCrawling());

        // Released without ticks, only to clear the key before the on-ground half of the test.
        holdKey.release();
        ForgeHost.client.player.onGround = true;
        ForgeHost.serverPlayer.onGround = true;
        toggle();
        assertTrue(serverCrawling());
        // This second toggle ends the crawl, so the hold press that follows starts a new one,
        // which the server allows now that the player is on the ground.
        toggle();
        key(holdKey::press);
        assertTrue(serverCrawling());
    }

    @Test
    void crawlingOnLandSwimsUntilThePlayerSleeps() {
        toggle();
        // One more tick lets both sides apply the forced swimming pose to the crawling player.
        ForgeHost.tick();
        assertEquals(Pose.SWIMMING, ForgeHost.client.player.getPose());
        assertEquals(Pose.SWIMMING, ForgeHost.serverPlayer.getPose());

        ForgeHost.client.player.sleeping = true;
        ForgeHost.serverPlayer.sleeping = true;
        // Sleeping on both sides during this tick ends the crawl and returns both poses to
        // standing.
        ForgeHost.tick();
        assertFalse(serverCrawling());
        assertFalse(clientCrawling());
        assertEquals(Pose.STANDING, ForgeHost.serverPlayer.getPose());
        assertEquals(Pose.STANDING, ForgeHost.client.player.getPose());
    }

    @Test
    void theNameTagHidesWhileCrawlingOnTheGroundUnlessTheConfigSaysNo() throws Exception {
        Player player = ForgeHost.client.player;
        assertFalse(player.isDiscrete());
        toggle();
        assertTrue(player.isDiscrete());

        useConfig("{\"hideNameTagWhileCrawling\": false}");
        // No tick or key event in between, so the name-tag check reads the reloaded config each
        // time it is asked.
        assertFalse(player.isDiscrete());
    }

    @Test
    void theLocatorRangeIsZeroWhileCrawlingUnlessTheConfigSaysNo() throws Exception {
        AttributeInstance range = ForgeHost.serverPlayer.getAttribute(Attributes.WAYPOINT_TRANSMIT_RANGE);
        toggle();
        // The server player's waypoint transmit range drops to zero while crawling and goes back
        // to its base value when the crawl ends.
        assertEquals(0.0D, range.getValue());
        toggle();
        assertEquals(range.getBaseValue(), range.getValue());

        useConfig("{\"hideFromLocatorBarWhileCrawling\": false}");
        toggle();
        assertTrue(serverCrawling());
        assertEquals(range.getBaseValue(), range.getValue());
    }

    @Test
    void anOpenScreenBlocksTheKeysButNotTheEndOfAHoldCrawl() {
        // With a screen open, both the toggle click and the hold press are ignored.
        ForgeHost.client.screen = new Screen();
        toggle();
        key(holdKey::press);
        assertFalse(clientCrawling());
        // Released straight away behind the screen, then one tick after the screen closes so the
        // key state settles before the next part.
        holdKey.release();
        ForgeHost.client.screen = null;
        ForgeHost.tick();

        key(holdKey::press);
        assertTrue(serverCrawling());
        ForgeHost.client.screen = new Screen();
        ForgeHost.tick();
        // The hold key's release is the one input let through past an open screen, so the crawl it
        // owns still ends.
        key(holdKey::release);
        ForgeHost.client.screen = null;
        ForgeHost.tick();
        assertFalse(clientCrawling());
        assertFalse(serverCrawling());
    }
}
