package me.weldalio.minecraft.crawlondemand;

import me.weldalio.minecraft.crawlondemand.config.CrawlConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared start-up for every platform: the mod's logger and its config.
 */
public final class CrawlOnDemandCommon {

    public static final Logger LOGGER = LoggerFactory.getLogger("crawlondemand");

    private CrawlOnDemandCommon() {}

    public static void init() {
        CrawlConfig.load();
    }
}
