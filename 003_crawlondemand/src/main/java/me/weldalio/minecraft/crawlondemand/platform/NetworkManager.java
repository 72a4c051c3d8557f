/*
 * Static facade that passes init and each send unchanged to Services.NETWORK, whichever
 * INetworkHelper that holds, such as FabricNetworkHelper.
 */
package me.weldalio.minecraft.crawlondemand.platform;

import me.weldalio.minecraft.crawlondemand.network.CrawlStatePacket;

import net.minecraft.class_3222;

public final class NetworkManager {

    private NetworkManager() {
    }

    public static void init() {
        Services.NETWORK.init();
    }

    public static void sendToServer(CrawlStatePacket packet) {
        Services.NETWORK.sendToServer(packet);
    }

    public static void sendToClient(class_3222 player, CrawlStatePacket packet) {
        // The target player is passed through as given, and the delivery rules are left to the
        // underlying helper.
        Services.NETWORK.sendToClient(player, packet);
    }
}
