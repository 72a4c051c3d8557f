package me.weldalio.minecraft.crawlondemand.logic;

/**
 * Pure helpers for crawl eligibility and server-side validation.
 */
public final class CrawlTransitionRules {

    private CrawlTransitionRules() {
    }

    public static boolean canUseCrawlPose(boolean sleeping, boolean riding, boolean fallFlying) {
        return !sleeping && !riding && !fallFlying;
    }

    /**
     * Leaving crawl is always valid; staying in it needs the crawl pose to be usable, and entering it
     * also needs the ground when crawling is only allowed there.
     */
    public static boolean isValidTransition(
            boolean requestedCrawling,
            boolean currentlyCrawling,
            boolean onlyAllowCrawlingOnGround,
            boolean onGround,
            boolean sleeping,
            boolean riding,
            boolean fallFlying) {
        if (!requestedCrawling) {
            return true;
        }
        if (!canUseCrawlPose(sleeping, riding, fallFlying)) {
            return false;
        }
        return currentlyCrawling || !onlyAllowCrawlingOnGround || onGround;
    }
}
