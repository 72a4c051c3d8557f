package me.weldalio.minecraft.crawlondemand.util;

/**
 * The crawl state that the player mixin adds to every player.
 */
public interface ICrawlable {

    boolean crawlondemand$isCrawling();

    void crawlondemand$setCrawling(boolean crawling);
}
