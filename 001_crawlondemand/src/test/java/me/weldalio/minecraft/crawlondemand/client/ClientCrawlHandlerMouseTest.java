/*
 * Checks that mouse clicks are debounced: a click counts only when more than the debounce time has
 * passed since the last one.
 */
package me.weldalio.minecraft.crawlondemand.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import host.ForgeHost;
import me.weldalio.minecraft.crawlondemand.CrawlOnDemandForge;
import me.weldalio.minecraft.crawlondemand.CrawlOnDemandForgeClient;
import me.weldalio.minecraft.crawlondemand.platform.CrawlStateManager;
import me.weldalio.minecraft.crawlondemand.platform.ForgeNetworkHelper;

import org.junit.jupiter.api.Test;

class ClientCrawlHandlerMouseTest {

    @Test
    void aSecondClickWithinTheDebounceTimeIsDropped() throws Exception {
        ForgeHost.startMod(CrawlOnDemandForge.class, CrawlOnDemandForgeClient.class, ForgeNetworkHelper.class);
        ForgeHost.newWorld();

        // Clicks 30 ms apart are both processed, so the crawl starts and then ends and the server
        // is left standing.
        ClientCrawlHandler.handleMouseInput(1, InputConstants.PRESS, 1, 2);
        Thread.sleep(30);
        ClientCrawlHandler.handleMouseInput(1, InputConstants.PRESS, 1, 2);
        assertFalse(CrawlStateManager.isCrawling(ForgeHost.serverPlayer));
        Thread.sleep(30);
        ClientCrawlHandler.handleMouseInput(1, InputConstants.PRESS, 1, 2);
        // Sent right after the previous click, this one is dropped, so the crawl started by the
        // click before it stays on.
        ClientCrawlHandler.handleMouseInput(1, InputConstants.PRESS, 1, 2);
        assertTrue(CrawlStateManager.isCrawling(ForgeHost.serverPlayer));
    }

    @Test
    void mouseInputPassesOnlyAfterMoreThanTheDebounceTime() {
        // A gap of exactly 20 ms equal to the debounce is blocked; 21 ms passes, so the comparison
        // is strictly greater.
        assertFalse(CrawlInputRules.shouldProcessMouseInput(100L, 120L, 20L));
        assertTrue(CrawlInputRules.shouldProcessMouseInput(100L, 121L, 20L));
    }
}
