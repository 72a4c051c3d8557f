/*
 * Contract for reading, setting or flipping a player's crawl flag; implementers choose where it is
 * stored.
 */
package me.weldalio.minecraft.crawlondemand.platform.services;

import net.minecraft.class_1657;

public interface ICrawlStateHelper {
    boolean isCrawling(class_1657 player);

    void setCrawling(class_1657 player, boolean crawling);

    void toggleCrawling(class_1657 player);
}
