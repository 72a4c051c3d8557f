/*
 * Reading and changing a player's crawl state, implemented per loader and reached through
 * Services.CRAWL_STATE.
 */
package me.weldalio.minecraft.crawlondemand.platform.services;

import net.minecraft.world.entity.player.Player;

public interface ICrawlStateHelper {

    boolean isCrawling(Player player);

    void setCrawling(Player player, boolean crawling);

    void toggleCrawling(Player player);
}
