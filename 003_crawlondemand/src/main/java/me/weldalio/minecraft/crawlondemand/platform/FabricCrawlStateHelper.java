package me.weldalio.minecraft.crawlondemand.platform;

import me.weldalio.minecraft.crawlondemand.platform.services.ICrawlStateHelper;
import me.weldalio.minecraft.crawlondemand.util.ICrawlable;

import net.minecraft.class_1657;

public class FabricCrawlStateHelper implements ICrawlStateHelper {

    /**
     * @param player The player triggering the check.
     * @return True if the player is currently crawling, false otherwise.
     */
    @Override
    public boolean isCrawling(class_1657 player) {
        return ((ICrawlable)player).crawlondemand$isCrawling();
    }

    @Override
    public void setCrawling(class_1657 player, boolean crawling) {
        ((ICrawlable)player).crawlondemand$setCrawling(crawling);
    }

    @Override
    public void toggleCrawling(class_1657 player) {
        ICrawlable crawlable = (ICrawlable)player;
        crawlable.crawlondemand$setCrawling(!crawlable.crawlondemand$isCrawling());
    }
}
