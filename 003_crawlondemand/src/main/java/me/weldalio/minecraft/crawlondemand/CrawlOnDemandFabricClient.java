/*
 * Sets up the client side of crawling: initializes ClientCrawlHandler and the client packet
 * receiver, then registers a toggle key (default left Alt) and a hold key (default Z) through
 * KeyBindingHelper. At the end of every client tick, both keys are turned into handleKeyInput
 * calls. The hold key goes through CrawlHoldInputState, whose result decides the action and gives
 * the state for the next tick.
 */
package me.weldalio.minecraft.crawlondemand;

import me.weldalio.minecraft.crawlondemand.client.ClientCrawlHandler;
import me.weldalio.minecraft.crawlondemand.client.CrawlHoldInputState;
import me.weldalio.minecraft.crawlondemand.platform.FabricNetworkHelper;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;

import org.lwjgl.glfw.GLFW;

public class CrawlOnDemandFabricClient implements ClientModInitializer {

	private static class_304 toggleCrawl;
	private static class_304 crawl;
	/**
	 * The only hold-key state kept between ticks. It starts idle and must be replaced by each
	 * update's nextState, or the same transition would be reported again.
	 */
	private static CrawlHoldInputState holdInputState = CrawlHoldInputState.idle();

	@Override
	public void onInitializeClient() {

		ClientCrawlHandler.init();
		FabricNetworkHelper.initClient();

		toggleCrawl = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.crawlondemand.toggle_crawl",
				GLFW.GLFW_KEY_LEFT_ALT,
				"key.categories.movement"
		));

		crawl = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.crawlondemand.crawl",
				GLFW.GLFW_KEY_Z,
				"key.categories.movement"
		));

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Each call passes one of these ids as the key being reported and both as reference
			// ids, so the handler can tell which key fired.
			final int TOGGLE_KEY_ID = 1;
			final int HOLD_KEY_ID = 2;

			// Loops while method_1436 returns true, so each true result gives one toggle press. A
			// press is dropped when client.field_1724 is null.
			while (toggleCrawl.method_1436()) {
				if (client.field_1724 != null) {
					ClientCrawlHandler.handleKeyInput(TOGGLE_KEY_ID, GLFW.GLFW_PRESS, TOGGLE_KEY_ID,
							HOLD_KEY_ID);
				}
			}

			// The second argument is whether client.field_1755 is non-null. Both the action and
			// the next state come from this single update call.
			CrawlHoldInputState.UpdateResult holdUpdate = holdInputState.update(crawl.method_1434(), client.field_1755 != null);
			holdInputState = holdUpdate.nextState();

			// Only PRESS and RELEASE actions reach the handler, and only while client.field_1724
			// is non-null. Any other action sends nothing.
			if (client.field_1724 != null && holdUpdate.action() == CrawlHoldInputState.Action.PRESS) {
				ClientCrawlHandler.handleKeyInput(HOLD_KEY_ID, GLFW.GLFW_PRESS, TOGGLE_KEY_ID, HOLD_KEY_ID);
			} else if (client.field_1724 != null && holdUpdate.action() == CrawlHoldInputState.Action.RELEASE) {
				ClientCrawlHandler.handleKeyInput(HOLD_KEY_ID, GLFW.GLFW_RELEASE, TOGGLE_KEY_ID, HOLD_KEY_ID);
			}
		});

	}
}
