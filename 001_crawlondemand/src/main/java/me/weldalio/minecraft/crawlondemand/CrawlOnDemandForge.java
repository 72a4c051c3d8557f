package me.weldalio.minecraft.crawlondemand;

import me.weldalio.minecraft.crawlondemand.platform.NetworkManager;

import net.minecraftforge.fml.common.Mod;

/**
 * Forge entry: loads the config and registers the network channel.
 */
@Mod("crawlondemand")
public class CrawlOnDemandForge {

    public CrawlOnDemandForge() {
        CrawlOnDemandCommon.LOGGER.info("Loading Crawl on Demand (Forge)");

        CrawlOnDemandCommon.init();

        NetworkManager.init();
    }
}
