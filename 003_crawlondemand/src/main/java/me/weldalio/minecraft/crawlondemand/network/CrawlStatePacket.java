package me.weldalio.minecraft.crawlondemand.network;

import me.weldalio.minecraft.crawlondemand.config.CrawlConfig;
import me.weldalio.minecraft.crawlondemand.logic.CrawlTransitionRules;
import me.weldalio.minecraft.crawlondemand.platform.CrawlStateManager;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class CrawlStatePacket {
    public static final class_2960 ID = new class_2960("crawlondemand", "crawl_state");

    private final boolean isCrawling;

    public CrawlStatePacket(boolean isCrawling){
        this.isCrawling = isCrawling;
    }

    public boolean isCrawling(){
        return isCrawling;
    }

    /* Encodes the packet data into the buffer. */
    public void write(class_2540 buf){
        buf.writeBoolean(isCrawling);
    }

    /* Encodes the given packet's data into the buffer. */
    public static void write(class_2540 buf, CrawlStatePacket packet){
        packet.write(buf);
    }

    /* Decodes packet data from the buffer. */
    public static CrawlStatePacket read(class_2540 buf){
        return new CrawlStatePacket(buf.readBoolean());
    }

    /**
     * In this method we perform the action requested by the player from the client on the server.
     * This method is called by the server.
     *
     * @param player The player that sent the packet.
     * @return The server-authoritative crawl state after validation.
     */
    public boolean handle(class_3222 player){
        boolean currentState = CrawlStateManager.isCrawling(player);
        if (!CrawlTransitionRules.isValidTransition(
                isCrawling,
                currentState,
                CrawlConfig.get().onlyAllowCrawlingOnGround,
                player.method_24828(),
                player.method_6113(),
                player.method_5765(),
                player.method_6128()
        )) {
            return currentState;
        }

        CrawlStateManager.setCrawling(player, isCrawling);
        return isCrawling;
    }
}
