package me.weldalio.minecraft.crawlondemand.client;

import me.weldalio.minecraft.crawlondemand.config.CrawlConfig;
import me.weldalio.minecraft.crawlondemand.logic.CrawlInputRules;
import me.weldalio.minecraft.crawlondemand.network.CrawlStatePacket;
import me.weldalio.minecraft.crawlondemand.platform.CrawlStateManager;
import me.weldalio.minecraft.crawlondemand.platform.NetworkManager;

import net.minecraft.class_1657;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

public final class ClientCrawlHandler {

    private static final int DEBOUNCE_TIME = 20;
    private static long lastClickTime = 0;
    private static class_1657 player;

    private ClientCrawlHandler(){}

    public static void init(){
        /* The Crawl On Demand keys are registered and handled by the platform modules in the client class. */
        // Fabric: CrawlOnDemandFabricClient
    }

    /**
     * This method is responsible for handling logic triggered by keyboard inputs.
     *
     * @param key       The id of the key used.
     * @param action    The action used (GLFW.GLFW_PRESS or GLFW.GLFW_RELEASE).
     * @param toggleKey key configured for toggling crawl mode.
     * @param holdKey   key configured for holding crawl mode.
     */
    public static void handleKeyInput(int key, int action, int toggleKey, int holdKey) {
        if (CrawlInputRules.isInputBlockedByScreen(class_310.method_1551().field_1755 != null)) {
            return;
        }

        if (key == toggleKey && action == GLFW.GLFW_PRESS) {
            ensureFreshPlayer();
            toggleCrawl(player);
        }

        if (key == holdKey) {
            ensureFreshPlayer();
            crawl(player, action);
        }
    }

    /**
     * This method is responsible for handling logic triggered by mouse clicks.
     *
     * @see #handleKeyInput
     */
    public static void handleMouseInput(int button, int action, int toggleKey, int holdKey) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > DEBOUNCE_TIME) {
            /* Checks if enough time has passed from the initial click. */
            handleKeyInput(button, action, toggleKey, holdKey);
        }
        /* Sets a new debounce time for future clicks. */
        lastClickTime = currentTime;
    }

    public static void handleServerStateSync(boolean crawling) {
        ensureFreshPlayer();
        if (player != null) {
            CrawlStateManager.setCrawling(player, crawling);
        }
    }

    private static void ensureFreshPlayer() {
        /* Refresh the cached player reference. */
        player = class_310.method_1551().field_1724;
    }

    /**
     * Toggles the player's crawl state if the input rules allow it and notifies the server.
     *
     * @param player The Minecraft player.
     */
    private static void toggleCrawl(class_1657 player) {
        if (player == null) return;
        boolean isCrawling = CrawlStateManager.isCrawling(player);
        if (!CrawlInputRules.shouldToggleCrawl(
                CrawlConfig.get().onlyAllowCrawlingOnGround,
                player.method_24828(),
                isCrawling
        )) {
            return;
        }

        CrawlStateManager.toggleCrawling(player);
        NetworkManager.sendToServer(new CrawlStatePacket(CrawlStateManager.isCrawling(player)));
    }

    /**
     * This method is responsible for handling crawling logic when player holds down crawl key.
     *
     * @param player The Minecraft player.
     * @param action The player's key-press/key-release action.
     */
    private static void crawl(class_1657 player, int action) {
        if (player == null) return;

        if (action == GLFW.GLFW_PRESS) {
            if (!CrawlInputRules.canStartCrawl(CrawlConfig.get().onlyAllowCrawlingOnGround, player.method_24828())) {
                return;
            }
            CrawlStateManager.setCrawling(player, true);
            NetworkManager.sendToServer(new CrawlStatePacket(true));
        } else if (action == GLFW.GLFW_RELEASE && CrawlStateManager.isCrawling(player)) {
            CrawlStateManager.setCrawling(player, false);
            NetworkManager.sendToServer(new CrawlStatePacket(false));
        }
    }
}
