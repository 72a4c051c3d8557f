/*
 * Checks the pure input rules: which key events an open screen blocks, when the toggle and hold
 * keys may start a crawl under the on-ground setting, and when the hold key owns a crawl and may
 * end it on release.
 */
package me.weldalio.minecraft.crawlondemand.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import org.junit.jupiter.api.Test;

class CrawlInputRulesTest {
    /**
     * Any two distinct key codes work; the rules only compare the pressed key with the hold key.
     */
    private static final int TOGGLE = 1;
    private static final int HOLD = 2;

    @Test
    void anOpenScreenIgnoresAllKeysButTheHoldKeysRelease() {
        assertFalse(CrawlInputRules.shouldIgnoreKeyInput(false, TOGGLE, HOLD, InputConstants.PRESS));
        assertTrue(CrawlInputRules.shouldIgnoreKeyInput(true, TOGGLE, HOLD, InputConstants.PRESS));
        // With a screen open, every key event is ignored except a release of the hold key itself.
        assertTrue(CrawlInputRules.shouldIgnoreKeyInput(true, TOGGLE, HOLD, InputConstants.RELEASE));
        assertTrue(CrawlInputRules.shouldIgnoreKeyInput(true, HOLD, HOLD, InputConstants.PRESS));
        assertFalse(CrawlInputRules.shouldIgnoreKeyInput(true, HOLD, HOLD, InputConstants.RELEASE));
    }

    @Test
    void inTheAirWithOnlyOnGroundTheToggleMayOnlyEndACrawl() {
        assertTrue(CrawlInputRules.canToggleCrawl(false, false, false));
        // Only-on-ground set and the player in the air blocks the toggle unless the third flag is
        // true, which lets it end a crawl.
        assertFalse(CrawlInputRules.canToggleCrawl(true, false, false));
        assertTrue(CrawlInputRules.canToggleCrawl(true, false, true));
        assertFalse(CrawlInputRules.canStartHoldCrawl(true, false));
        assertTrue(CrawlInputRules.canStartHoldCrawl(true, true));
    }

    @Test
    void theHoldKeyOwnsOnlyTheCrawlItStarted() {
        assertTrue(CrawlInputRules.shouldTrackHoldCrawl(true, false));
        // A hold press while already crawling takes no ownership, so its release will not end the
        // crawl.
        assertFalse(CrawlInputRules.shouldTrackHoldCrawl(true, true));
        assertFalse(CrawlInputRules.shouldTrackHoldCrawl(false, false));
        // Toggling while the hold key owns the crawl clears that ownership.
        assertFalse(CrawlInputRules.nextHoldCrawlOwnershipAfterToggle(true, true));
        assertTrue(CrawlInputRules.nextHoldCrawlOwnershipAfterToggle(true, false));
        assertFalse(CrawlInputRules.shouldStopCrawlOnHoldRelease(false));
    }
}
