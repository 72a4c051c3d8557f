/*
 * Static facade that passes each crawl-state query or change unchanged to Services.CRAWL_STATE, so
 * callers never hold the service themselves.
 */
package me.weldalio.minecraft.crawlondemand.platform;

import net.minecraft.class_1657;

public final class CrawlStateManager {

    private CrawlStateManager() {
    }

    public static boolean isCrawling(class_1657 player) {
        return Services.CRAWL_STATE.isCrawling(player);
    }

    public static void setCrawling(class_1657 player, boolean crawling) {
        Services.CRAWL_STATE.setCrawling(player, crawling);
    }

    public static void toggleCrawling(class_1657 player) {
        Services.CRAWL_STATE.toggleCrawling(player);
    }
}
