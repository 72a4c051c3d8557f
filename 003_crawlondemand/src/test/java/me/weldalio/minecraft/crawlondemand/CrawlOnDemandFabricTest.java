/*
 * Tests that drive the mod through FabricHost, mostly through its key bindings and ticks, and
 * check each crawl result on both the client and the server player. The mods start once with
 * stderr captured and the config file deleted beforehand, so the first test can check the startup
 * log and that a config was written. Each test gets a new world, but the key bindings, the stored
 * hold-key state and the config are static and outlive it. The after-each step therefore releases
 * the hold key, closes any screen, ticks once and reloads the config from a deleted file.
 */
package me.weldalio.minecraft.crawlondemand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import host.FabricHost;
import me.weldalio.minecraft.crawlondemand.config.CrawlConfig;
import me.weldalio.minecraft.crawlondemand.network.CrawlStatePacket;
import me.weldalio.minecraft.crawlondemand.platform.CrawlStateManager;
import me.weldalio.minecraft.crawlondemand.platform.NetworkManager;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_304;
import net.minecraft.class_4050;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The mod's jobs through its real entrypoints, the stand-in Fabric host and the woven mixins.
 */
class CrawlOnDemandFabricTest {
    /**
     * One file on disk shared by every test; useConfig deletes and rewrites it before reloading.
     */
    private static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("crawlondemand.json");
    private static String startLog;
    /**
     * Looked up once after startup from class_304.ALL, which the key binding registration fills by
     * translation key.
     */
    private static class_304 toggleKey;
    private static class_304 holdKey;
    /**
     * Replaced for each world, because newWorld gives the client a new player object.
     */
    private class_1657 client;

    @BeforeAll
    static void startMods() throws Exception {
        // Deleting the file first lets the startup test prove that starting the mods wrote it.
        Files.deleteIfExists(CONFIG);
        PrintStream original = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush keeps every startup line in the buffer; the finally block restores stderr even
        // if startup throws, so later output is not lost.
        System.setErr(new PrintStream(captured, true));
        try {
            FabricHost.startMods();
        } finally {
            System.setErr(original);
        }
        startLog = captured.toString();
        toggleKey = class_304.ALL.get("key.crawlondemand.toggle_crawl");
        holdKey = class_304.ALL.get("key.crawlondemand.crawl");
    }

    @BeforeEach
    void newWorld() {
        // Replaces the server, the server player and the client, but leaves the static keys and
        // config as they were.
        FabricHost.newWorld();
        client = FabricHost.client.field_1724;
    }

    @AfterEach
    void releaseTheKeysAndDefaultConfig() throws Exception {
        // the client's hold key state outlives the world
        holdKey.release();
        // Any non-null value counts as an open screen, so leaving one set would block the next
        // test's keys; the tick lets the mod see the release and the closed screen before the
        // world is replaced.
        FabricHost.client.field_1755 = null;
        FabricHost.tick();
        useConfig(null);
    }

    /**
     * Null means no file at all, so load starts from nothing, as it did at startup.
     */
    private static void useConfig(String json) throws Exception {
        Files.deleteIfExists(CONFIG);
        if (json != null) {
            Files.writeString(CONFIG, json);
        }
        CrawlConfig.load();
    }

    /**
     * Press and release both happen before the tick, so a toggle still counts when the key is
     * already up by the time the tick reads it.
     */
    private static void toggle() {
        toggleKey.press();
        toggleKey.release();
        FabricHost.tick();
    }

    /**
     * Every crawl check also checks that both sides agree, so a missing sync fails here.
     */
    private boolean bothCrawling() {
        boolean onClient = CrawlStateManager.isCrawling(client);
        assertEquals(onClient, CrawlStateManager.isCrawling(FabricHost.serverPlayer));
        return onClient;
    }

    @Test
    void startLogsWritesTheConfigRegistersTheKeysAndTheReceivers() {
        assertTrue(startLog.contains("Loading Crawl on Demand (Fabric)"), startLog);
        assertTrue(startLog.contains("Initialized Network Handler (Fabric)"), startLog);
        assertTrue(Files.exists(CONFIG));
        // Set equality catches extra bindings as well as missing ones.
        assertEquals(Set.of("key.crawlondemand.toggle_crawl", "key.crawlondemand.crawl"), class_304.ALL.keySet());
        assertEquals(Set.of(CrawlStatePacket.ID), ServerPlayNetworking.getGlobalReceivers());
        assertEquals(Set.of(CrawlStatePacket.ID), ClientPlayNetworking.getGlobalReceivers());
    }

    @Test
    void theKeysCrawlOnBothSidesAndTheServersAnswerSetsTheClient() {
        toggle();
        assertTrue(bothCrawling());
        toggle();
        assertFalse(bothCrawling());

        holdKey.press();
        FabricHost.tick();
        assertTrue(bothCrawling());
        holdKey.release();
        FabricHost.tick();
        assertFalse(bothCrawling());

        // the server refuses a sleeping player's crawl, and its answer undoes the client's
        FabricHost.serverPlayer.sleeping = true;
        // The server player alone sleeps, so the client may start crawling, but the server refuses
        // the request and its reply puts the client back.
        toggleKey.press();
        FabricHost.tick();
        assertFalse(bothCrawling());
    }

    @Test
    void crawlingSwimsUntilThePlayerRides() {
        toggle();
        FabricHost.tick();
        assertEquals(class_4050.field_18079, client.method_18376());
        assertEquals(class_4050.field_18079, FabricHost.serverPlayer.method_18376());

        // Both sides ride before the tick; one tick then ends the crawl and returns the client to
        // the other pose.
        client.hasVehicle = true;
        FabricHost.serverPlayer.hasVehicle = true;
        FabricHost.tick();
        assertFalse(bothCrawling());
        assertEquals(class_4050.field_18076, client.method_18376());
    }

    @Test
    void theNameTagHidesInTheSwimmingPoseOutOfWaterUnlessTheConfigSaysNo() throws Exception {
        toggle();
        assertTrue(client.isDiscrete());
        // No tick in between: the flag is read on each call, and touching water alone removes the
        // forced hiding, as shouldForceDiscrete's in-water check gives.
        client.touchingWater = true;
        assertFalse(client.isDiscrete());

        client.touchingWater = false;
        // Reloading the config is enough, again without a tick.
        useConfig("{\"hideNameTagWhileCrawling\": false}");
        assertFalse(client.isDiscrete());
    }

    @Test
    void noCrawlStartsInTheAirWithOnlyOnGroundNorWhileAScreenIsOpen() throws Exception {
        useConfig("{\"onlyAllowCrawlingOnGround\": true}");
        client.onGround = false;
        FabricHost.serverPlayer.onGround = false;
        toggle();
        holdKey.press();
        FabricHost.tick();
        assertFalse(bothCrawling());
        // A direct packet skips the client's input checks, so only the server's check refuses it:
        // isValidTransition(true, false, true, false, false, false, false) ends on the ground test
        // and gives false.
        NetworkManager.sendToServer(new CrawlStatePacket(true));
        assertFalse(bothCrawling());

        // The hold key is released first so the second case starts with no key held.
        holdKey.release();
        client.onGround = true;
        FabricHost.serverPlayer.onGround = true;
        // On the ground the server would allow the crawl, so only the open screen can be what
        // blocks both keys.
        FabricHost.client.field_1755 = "a screen";
        toggle();
        holdKey.press();
        FabricHost.tick();
        assertFalse(bothCrawling());
    }
}
