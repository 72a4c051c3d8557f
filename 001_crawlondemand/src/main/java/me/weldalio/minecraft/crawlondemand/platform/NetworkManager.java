/*
 * Forwards crawl packets to Services.NETWORK: requests go from client to server, and sync packets
 * go to one player or to that player and everyone tracking them. init hands setup to the same
 * service.
 */
package me.weldalio.minecraft.crawlondemand.platform;

import me.weldalio.minecraft.crawlondemand.network.CrawlStatePacket;
import me.weldalio.minecraft.crawlondemand.network.CrawlStateSyncPacket;

import net.minecraft.server.level.ServerPlayer;

public final class NetworkManager {
    private NetworkManager() {}

    public static void init() {
        Services.NETWORK.init();
    }

    public static void sendToServer(CrawlStatePacket packet) {
        Services.NETWORK.sendToServer(packet);
    }

    public static void sendToClient(ServerPlayer player, CrawlStateSyncPacket packet) {
        Services.NETWORK.sendToClient(player, packet);
    }

    /**
     * CrawlStateManager uses this to broadcast real changes and sendToClient to answer requests
     * that change nothing.
     */
    public static void sendToTrackingAndSelf(ServerPlayer player, CrawlStateSyncPacket packet) {
        Services.NETWORK.sendToTrackingAndSelf(player, packet);
    }
}
