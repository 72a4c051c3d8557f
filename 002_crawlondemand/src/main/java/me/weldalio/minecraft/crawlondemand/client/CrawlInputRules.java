/*
 * Pure boolean rules behind ClientCrawlHandler's key handling. Each result depends only on its
 * arguments.
 */
package me.weldalio.minecraft.crawlondemand.client;

import com.mojang.blaze3d.platform.InputConstants;

public final class CrawlInputRules {
    private CrawlInputRules() {
    }

    public static boolean shouldIgnoreKeyInput(boolean screenOpen, int key, int holdKey, int action) {
        // For example, with a screen open a toggle press or a hold press is ignored, but a hold
        // release passes.
        return screenOpen && (key != holdKey || action != InputConstants.RELEASE);
    }

    public static boolean canToggleCrawl(boolean onlyAllowCrawlingOnGround, boolean onGround, boolean currentlyCrawling) {
        // Leaving a crawl is always allowed; only starting one mid-air is blocked by the ground
        // option.
        return !onlyAllowCrawlingOnGround || onGround || currentlyCrawling;
    }

    public static boolean canStartHoldCrawl(boolean onlyAllowCrawlingOnGround, boolean onGround) {
        return !onlyAllowCrawlingOnGround || onGround;
    }

    public static boolean shouldTrackHoldCrawl(boolean canStartHoldCrawl, boolean currentlyCrawling) {
        return canStartHoldCrawl && !currentlyCrawling;
    }

    public static boolean nextHoldCrawlOwnershipAfterToggle(boolean holdCrawlActive, boolean toggleChangedCrawlState) {
        // Any toggle that actually changed state clears hold ownership; otherwise ownership is
        // left as it was.
        return toggleChangedCrawlState ? false : holdCrawlActive;
    }

    public static boolean shouldStopCrawlOnHoldRelease(boolean holdCrawlActive) {
        return holdCrawlActive;
    }
}
