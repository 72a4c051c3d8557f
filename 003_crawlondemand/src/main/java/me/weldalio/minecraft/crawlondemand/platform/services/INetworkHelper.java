/*
 * Contract for sending CrawlStatePacket either to the server or to one given class_3222 recipient,
 * plus an init hook.
 */
package me.weldalio.minecraft.crawlondemand.platform.services;

import me.weldalio.minecraft.crawlondemand.network.CrawlStatePacket;

import net.minecraft.class_3222;

public interface INetworkHelper {

    void init();

    void sendToServer(CrawlStatePacket packet);

    void sendToClient(class_3222 player, CrawlStatePacket packet);
}
