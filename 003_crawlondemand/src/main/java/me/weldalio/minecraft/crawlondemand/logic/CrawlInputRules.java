/*
 * Boolean rules for client crawl input. An open screen blocks input, and the ground-only setting
 * limits starting a crawl but never stops leaving one.
 */
package me.weldalio.minecraft.crawlondemand.logic;

/**
 * Pure client-side crawl input policy helpers.
 */
public final class CrawlInputRules {

    private CrawlInputRules() {
    }

    public static boolean isInputBlockedByScreen(boolean screenOpen) {
        return screenOpen;
    }

    public static boolean shouldToggleCrawl(boolean onlyAllowCrawlingOnGround, boolean onGround, boolean currentlyCrawling) {
        // Example: ground-only on, in the air, already crawling gives false || false || true =
        // true, so the key may still end a crawl mid-air.
        return !onlyAllowCrawlingOnGround || onGround || currentlyCrawling;
    }

    /**
     * Example: ground-only on and in the air gives false || false = false; with ground-only off,
     * it is always true.
     */
    public static boolean canStartCrawl(boolean onlyAllowCrawlingOnGround, boolean onGround) {
        return !onlyAllowCrawlingOnGround || onGround;
    }
}
