package me.weldalio.minecraft.crawlondemand;

import me.weldalio.minecraft.crawlondemand.platform.NetworkManager;

import net.fabricmc.api.ModInitializer;

public class CrawlOnDemandFabric implements ModInitializer {

	@Override
	public void onInitialize() {
		CrawlOnDemandCommon.LOGGER.info("Loading Crawl on Demand (Fabric)");

		CrawlOnDemandCommon.init();

		/* Register networking handlers that will receive and handle requests from the players. */
		NetworkManager.init();
	}
}
