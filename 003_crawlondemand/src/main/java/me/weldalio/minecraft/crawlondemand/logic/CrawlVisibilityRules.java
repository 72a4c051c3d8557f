package me.weldalio.minecraft.crawlondemand.logic;

/**
 * Pure helpers for hiding a crawling player's name tag.
 */
public final class CrawlVisibilityRules {

    private CrawlVisibilityRules() {
    }

    public static boolean shouldForceDiscrete(
            boolean discrete,
            boolean hideNameTagWhileCrawling,
            boolean swimmingPose,
            boolean inWater) {
        return discrete || (hideNameTagWhileCrawling && swimmingPose && !inWater);
    }
}
