/*
 * Unit tests for the crawl input, transition and visibility rules, each called with literal
 * booleans in parameter order.
 */
package me.weldalio.minecraft.crawlondemand.logic;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CrawlLogicRulesTest {

    @Test
    void inputIsBlockedByAScreenAndInTheAirWithOnlyOnGroundOnlyEndsACrawl() {
        assertTrue(CrawlInputRules.isInputBlockedByScreen(true));
        assertFalse(CrawlInputRules.isInputBlockedByScreen(false));
        // The same first two arguments give false with a false third and true with a true one; a
        // false first argument toggles even with the third false.
        assertFalse(CrawlInputRules.shouldToggleCrawl(true, false, false));
        assertTrue(CrawlInputRules.shouldToggleCrawl(true, false, true));
        assertTrue(CrawlInputRules.shouldToggleCrawl(false, false, false));
        assertFalse(CrawlInputRules.canStartCrawl(true, false));
        assertTrue(CrawlInputRules.canStartCrawl(true, true));
    }

    @Test
    void leavingIsAlwaysValidStayingNeedsTheCrawlPoseAndEnteringAlsoTheGround() {
        assertTrue(CrawlTransitionRules.canUseCrawlPose(false, false, false));
        assertFalse(CrawlTransitionRules.canUseCrawlPose(true, false, false));
        assertFalse(CrawlTransitionRules.canUseCrawlPose(false, true, false));
        assertFalse(CrawlTransitionRules.canUseCrawlPose(false, false, true));

        // Not requesting a crawl is valid even when sleeping, riding and fall flying are all true,
        // because the request check returns first.
        assertTrue(CrawlTransitionRules.isValidTransition(false, true, true, false, true, true, true));
        // Already crawling in the air with the ground-only setting stays valid: currentlyCrawling
        // short-circuits the ground check.
        assertTrue(CrawlTransitionRules.isValidTransition(true, true, true, false, false, false, false));
        // Fall flying fails canUseCrawlPose, so even a player already crawling on the ground is
        // refused.
        assertFalse(CrawlTransitionRules.isValidTransition(true, true, false, true, false, false, true));
        // Entering in the air with the ground-only setting is refused; the next line's only
        // change, being on the ground, allows it.
        assertFalse(CrawlTransitionRules.isValidTransition(true, false, true, false, false, false, false));
        assertTrue(CrawlTransitionRules.isValidTransition(true, false, true, true, false, false, false));
        // Sleeping refuses entry even with the ground setting off.
        assertFalse(CrawlTransitionRules.isValidTransition(true, false, false, true, true, false, false));
    }

    @Test
    void theNameTagIsForcedHiddenOnlyInTheSwimmingPoseOutOfWater() {
        // An already discrete player stays discrete whatever the other three flags are.
        assertTrue(CrawlVisibilityRules.shouldForceDiscrete(true, false, false, true));
        assertTrue(CrawlVisibilityRules.shouldForceDiscrete(false, true, true, false));
        // Each of these three drops one condition of the hiding rule in turn: the config setting,
        // the swimming pose, or being out of water.
        assertFalse(CrawlVisibilityRules.shouldForceDiscrete(false, false, true, false));
        assertFalse(CrawlVisibilityRules.shouldForceDiscrete(false, true, false, false));
        assertFalse(CrawlVisibilityRules.shouldForceDiscrete(false, true, true, true));
    }
}
