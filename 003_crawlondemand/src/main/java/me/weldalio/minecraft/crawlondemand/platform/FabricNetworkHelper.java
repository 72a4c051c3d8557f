/*
 * Moves CrawlStatePacket in both directions on one channel id through the Fabric networking API.
 * On the server, init decodes a packet, applies it on the server thread through handle, and sends
 * the returned state back to the same player. On the client, initClient decodes incoming packets
 * and passes isCrawling to ClientCrawlHandler.handleServerStateSync on the client thread.
 */
package me.weldalio.minecraft.crawlondemand.platform;

import me.weldalio.minecraft.crawlondemand.CrawlOnDemandCommon;
import me.weldalio.minecraft.crawlondemand.client.ClientCrawlHandler;
import me.weldalio.minecraft.crawlondemand.network.CrawlStatePacket;
import me.weldalio.minecraft.crawlondemand.platform.services.INetworkHelper;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_3222;

public class FabricNetworkHelper implements INetworkHelper {

    @Override
    public void init() {
        CrawlOnDemandCommon.LOGGER.info("Initialized Network Handler (Fabric)");
        ServerPlayNetworking.registerGlobalReceiver(CrawlStatePacket.ID, (server, player, handler, buf, responseSender) -> {
            // The packet is decoded before scheduling, so only the decoded object, not the buffer,
            // is captured by the server-thread task.
            CrawlStatePacket packet = CrawlStatePacket.read(buf);
            server.execute(() -> {
                boolean authoritativeState = packet.handle(player);
                // The reply carries handle's return value rather than the requested value, so the
                // client receives the state the server settled on.
                sendToClient(player, new CrawlStatePacket(authoritativeState));
            });
        });
    }

    public static void initClient() {
        ClientPlayNetworking.registerGlobalReceiver(CrawlStatePacket.ID, (client, handler, buf, responseSender) -> {
            CrawlStatePacket packet = CrawlStatePacket.read(buf);
            client.execute(() -> ClientCrawlHandler.handleServerStateSync(packet.isCrawling()));
        });
    }

    @Override
    public void sendToServer(CrawlStatePacket packet) {
        // A new buffer is created for every send, so packets never share one.
        class_2540 buf = PacketByteBufs.create();
        packet.write(buf);
        ClientPlayNetworking.send(CrawlStatePacket.ID, buf);
    }

    @Override
    public void sendToClient(class_3222 player, CrawlStatePacket packet) {
        class_2540 buf = PacketByteBufs.create();
        packet.write(buf);
        ServerPlayNetworking.send(player, CrawlStatePacket.ID, buf);
    }
}
