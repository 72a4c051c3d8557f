/*
 * Reads and writes the crawl flag by casting the player to ICrawlable, so it relies on every
 * Player instance implementing that interface.
 */
package me.weldalio.minecraft.crawlondemand.platform;

import me.weldalio.minecraft.crawlondemand.platform.services.ICrawlStateHelper;
import me.weldalio.minecraft.crawlondemand.util.ICrawlable;

import net.minecraft.world.entity.player.Player;

public class MixinBackedCrawlStateHelper implements ICrawlStateHelper {
    @Override
    public boolean isCrawling(Player player) {
        return ((ICrawlable) player).crawlondemand$isCrawling();
    }

    @Override
    public void setCrawling(Player player, boolean crawling) {
        ((ICrawlable) player).crawlondemand$setCrawling(crawling);
    }

    @Override
    public void toggleCrawling(Player player) {
        // Flips the flag directly, with no validation, locator update or sync packet.
        ICrawlable crawlable = (ICrawlable) player;
        crawlable.crawlondemand$setCrawling(!crawlable.crawlondemand$isCrawling());
    }
}
