/*
 * Pure boolean predicates that decide whether a player may enter, keep or show a crawl, from flags
 * the caller reads off the player. canRemainCrawling is the shared base: sleeping, riding, elytra
 * flight or dying each rule out a crawl. Starting a crawl adds the optional ground requirement,
 * and the pose and name-tag checks also exclude water and swimming.
 */
package me.weldalio.minecraft.crawlondemand.platform;

/**
 * Pure helpers for crawl eligibility and server-side sanitization.
 */
public final class CrawlTransitionRules {

    private CrawlTransitionRules() {}

    public static boolean canStartCrawling(
            boolean onlyAllowCrawlingOnGround,
            boolean onGround,
            boolean sleeping,
            boolean passenger,
            boolean fallFlying,
            boolean deadOrDying) {
        // Example: with onlyAllowCrawlingOnGround true and onGround false this is false; with the
        // option off, onGround is ignored.
        return canRemainCrawling(sleeping, passenger, fallFlying, deadOrDying)
                && (!onlyAllowCrawlingOnGround || onGround);
    }

    public static boolean canRemainCrawling(
            boolean sleeping,
            boolean passenger,
            boolean fallFlying,
            boolean deadOrDying) {
        return !sleeping && !passenger && !fallFlying && !deadOrDying;
    }

    /**
     * Resolves a client-requested crawl state into the value the server should apply.
     * Clearing crawl is always authoritative; requests to enter crawl are only honored when
     * gameplay prerequisites are satisfied.
     */
    public static boolean resolveRequestedState(
            boolean requestedCrawling,
            boolean currentlyCrawling,
            boolean onlyAllowCrawlingOnGround,
            boolean onGround,
            boolean sleeping,
            boolean passenger,
            boolean fallFlying,
            boolean deadOrDying) {
        if (!requestedCrawling) {
            return false;
        }
        // An ongoing crawl skips the ground check, so walking off an edge does not cancel it.
        if (currentlyCrawling) {
            return canRemainCrawling(sleeping, passenger, fallFlying, deadOrDying);
        }
        return canStartCrawling(onlyAllowCrawlingOnGround, onGround, sleeping, passenger, fallFlying, deadOrDying);
    }

    public static boolean shouldForceSwimmingPose(
            boolean crawling,
            boolean sleeping,
            boolean passenger,
            boolean fallFlying,
            boolean deadOrDying,
            boolean inWater,
            boolean swimming) {
        // The crawl flag itself may stay set in water; only the forced pose is suppressed there.
        return crawling
                && canRemainCrawling(sleeping, passenger, fallFlying, deadOrDying)
                && !inWater
                && !swimming;
    }

    public static boolean shouldHideNameTagWhileCrawling(
            boolean crawling,
            boolean onGround,
            boolean inWater,
            boolean swimming) {
        // Checks no sleep, riding or flight flags and needs onGround, so a crawling player in
        // midair keeps a visible name tag.
        return crawling && onGround && !inWater && !swimming;
    }
}
