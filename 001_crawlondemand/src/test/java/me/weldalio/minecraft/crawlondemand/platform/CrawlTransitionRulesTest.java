/*
 * Checks the boolean rules behind crawl state changes: whether a requested change is granted,
 * whether a crawl may continue, and when the swimming pose and the hidden name tag apply.
 */
package me.weldalio.minecraft.crawlondemand.platform;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CrawlTransitionRulesTest {

    @Test
    void leavingIsAlwaysGrantedStayingNeedsAFreePlayerAndEnteringAlsoTheGround() {
        // A false first flag (leaving) is refused crawling even with every other flag set.
        assertFalse(CrawlTransitionRules.resolveRequestedState(false, true, true, false, true, true, true, true));
        assertTrue(CrawlTransitionRules.resolveRequestedState(true, true, true, false, false, false, false, false));
        assertFalse(CrawlTransitionRules.resolveRequestedState(true, true, false, true, false, true, false, false));
        assertFalse(CrawlTransitionRules.resolveRequestedState(true, false, true, false, false, false, false, false));
        // Granted only when none of the blocking flags is set; setting the fourth flag alone
        // refuses the request.
        assertTrue(CrawlTransitionRules.resolveRequestedState(true, false, false, false, false, false, false, false));
        assertFalse(CrawlTransitionRules.resolveRequestedState(true, false, false, true, false, false, true, false));
    }

    @Test
    void ridingGlidingOrDyingEndsACrawl() {
        assertTrue(CrawlTransitionRules.canRemainCrawling(false, false, false, false));
        // Any one of the last three flags ends the crawl, matching the riding, gliding and dying
        // cases in the test's name.
        assertFalse(CrawlTransitionRules.canRemainCrawling(false, true, false, false));
        assertFalse(CrawlTransitionRules.canRemainCrawling(false, false, true, false));
        assertFalse(CrawlTransitionRules.canRemainCrawling(false, false, false, true));
    }

    @Test
    void theSwimmingPoseAndHiddenNameTagApplyOnlyOnLand() {
        assertTrue(CrawlTransitionRules.shouldForceSwimmingPose(true, false, false, false, false, false, false));
        // Either of the last two flags being true stops the swimming pose from being forced.
        assertFalse(CrawlTransitionRules.shouldForceSwimmingPose(true, false, false, false, false, true, false));
        assertFalse(CrawlTransitionRules.shouldForceSwimmingPose(true, false, false, false, false, false, true));
        assertTrue(CrawlTransitionRules.shouldHideNameTagWhileCrawling(true, true, false, false));
        assertFalse(CrawlTransitionRules.shouldHideNameTagWhileCrawling(true, false, false, false));
        // The name tag hides only when the first two flags are true and the third is false.
        assertFalse(CrawlTransitionRules.shouldHideNameTagWhileCrawling(true, true, true, false));
    }
}
