/*
 * Tick-based rate check; for example, last 100, current 101, interval 2 gives 1, so the request is
 * refused.
 */
package me.weldalio.minecraft.crawlondemand.network;

public final class CrawlRequestThrottle {
    private CrawlRequestThrottle() {
    }

    public static boolean shouldAcceptRequest(Long lastAcceptedTick, long currentTick, long minIntervalTicks) {
        // With no earlier accepted request the first one always passes.
        if (lastAcceptedTick == null) return true;
        return currentTick - lastAcceptedTick >= minIntervalTicks;
    }
}
