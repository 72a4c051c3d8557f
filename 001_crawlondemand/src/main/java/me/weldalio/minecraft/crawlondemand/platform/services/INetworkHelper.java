/*
 * Abstracts crawl-state networking per platform: the client sends a CrawlStatePacket to the
 * server, and the server sends CrawlStateSyncPacket updates to players.
 */
package me.weldalio.minecraft.crawlondemand.platform.services;

import me.weldalio.minecraft.crawlondemand.network.CrawlStatePacket;
import me.weldalio.minecraft.crawlondemand.network.CrawlStateSyncPacket;

import net.minecraft.server.level.ServerPlayer;

public interface INetworkHelper {

    void init();

    void sendToServer(CrawlStatePacket packet);

    void sendToClient(ServerPlayer player, CrawlStateSyncPacket packet);

    /**
     * Sends the update to the players tracking the given player and to that player too.
     */
    void sendToTrackingAndSelf(ServerPlayer player, CrawlStateSyncPacket packet);
}
