/*
 * Makes two crawl key mappings in the movement category: a toggle key on left Alt and a hold key
 * on Z. During key-mapping registration it calls ClientCrawlHandler.init(), then builds and
 * registers both mappings. On each post-phase client tick, it passes the same two instances to
 * ClientCrawlHandler.pollKeyMappings.
 */
package me.weldalio.minecraft.crawlondemand;

import me.weldalio.minecraft.crawlondemand.client.ClientCrawlHandler;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * Forge client entry for registering keybinds and bridging client ticks into the shared handler.
 */
@Mod.EventBusSubscriber(modid = "crawlondemand", value = Dist.CLIENT)
public class CrawlOnDemandForgeClient {

    /**
     * Stays null until registerKeyMappings runs. The tick handler reads it, so it is static.
     */
    private static KeyMapping toggleCrawl;
    private static KeyMapping crawl;

    private CrawlOnDemandForgeClient() {}

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // Runs before either mapping is created.
        ClientCrawlHandler.init();

        toggleCrawl = new KeyMapping(
                "key.crawlondemand.toggle_crawl",
                GLFW.GLFW_KEY_LEFT_ALT,
                KeyMapping.Category.MOVEMENT
        );
        crawl = new KeyMapping(
                "key.crawlondemand.crawl",
                GLFW.GLFW_KEY_Z,
                KeyMapping.Category.MOVEMENT
        );

        event.register(toggleCrawl);
        event.register(crawl);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent.Post event) {
        // A client tick can arrive before registration has set both fields, so polling waits until
        // both are set.
        if (toggleCrawl == null || crawl == null) {
            return;
        }

        ClientCrawlHandler.pollKeyMappings(toggleCrawl, crawl);
    }
}
