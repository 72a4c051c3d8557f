/*
 * Registers the mod's Forge network channel and its two messages, and sends crawl updates through
 * it. Forge calls the version predicate during the handshake, and that predicate is gated by
 * CrawlProtocol.isCompatible. Incoming requests run on the main thread through
 * CrawlStatePacket.handle, and incoming syncs go to ClientCrawlHandler. Static event handlers push
 * a crawling player's state to anyone who starts tracking them, and drop per-player sync data on
 * logout. The handlers and the send methods rely on init having already set CHANNEL.
 */
package me.weldalio.minecraft.crawlondemand.platform;

import me.weldalio.minecraft.crawlondemand.CrawlOnDemandCommon;
import me.weldalio.minecraft.crawlondemand.client.ClientCrawlHandler;
import me.weldalio.minecraft.crawlondemand.network.CrawlProtocol;
import me.weldalio.minecraft.crawlondemand.network.CrawlStatePacket;
import me.weldalio.minecraft.crawlondemand.network.CrawlStateSyncPacket;
import me.weldalio.minecraft.crawlondemand.platform.services.INetworkHelper;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.Channel;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

@Mod.EventBusSubscriber(modid = "crawlondemand")
public class ForgeNetworkHelper implements INetworkHelper {
    /**
     * Stays null until init runs; any send or tracking event before then would fail.
     */
    private static SimpleChannel CHANNEL;

    @Override
    public void init() {
        CrawlOnDemandCommon.LOGGER.info("Initialized Network Handler (Forge)");
        // Both sides use the same compatibility test, labelled by side only for the log message.
        CHANNEL = ChannelBuilder.named(Identifier.fromNamespaceAndPath("crawlondemand", "main"))
                .serverAcceptedVersions((status, version) -> acceptChannelVersion("server", status, version))
                .clientAcceptedVersions((status, version) -> acceptChannelVersion("client", status, version))
                .networkProtocolVersion(CrawlProtocol.PROTOCOL_VERSION)
                .simpleChannel();

        // Discriminators 0 and 1 identify the two messages on the wire and must stay the same on
        // client and server.
        CHANNEL.messageBuilder(CrawlStatePacket.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder((packet, buf) -> CrawlStatePacket.write(buf, packet))
                .decoder(CrawlStatePacket::read)
                .consumerMainThread((packet, context) -> {
                    ServerPlayer player = context.getSender();
                    // A null sender is ignored; handle's returned state is not needed here because
                    // any resync happens inside handle.
                    if (player != null) packet.handle(player);
                })
                .add();

        // Sync fields are unpacked here so the client handler receives plain values rather than
        // the packet.
        CHANNEL.messageBuilder(CrawlStateSyncPacket.class, 1, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((packet, buf) -> CrawlStateSyncPacket.write(buf, packet))
                .decoder(CrawlStateSyncPacket::read)
                .consumerMainThread((packet, context) -> ClientCrawlHandler.handleServerStateSync(
                        packet.protocolVersion(),
                        packet.sequence(),
                        packet.playerId(),
                        packet.isCrawling()
                ))
                .add();
    }

    /**
     * Returns whether the remote version is compatible. For example, an incompatible version whose
     * status is PRESENT is rejected with a warning, while an incompatible one with any other
     * status is rejected silently.
     */
    private static boolean acceptChannelVersion(String connectionSide, Channel.VersionTest.Status status, int version) {
        boolean accepted = CrawlProtocol.isCompatible(version);
        if (!accepted && status == Channel.VersionTest.Status.PRESENT) CrawlOnDemandCommon.LOGGER.warn("Rejected Forge {} channel with protocol mismatch ({}).", connectionSide, CrawlProtocol.describeMismatch(version));
        return accepted;
    }

    @Override
    public void sendToServer(CrawlStatePacket packet) {
        CHANNEL.send(packet, PacketDistributor.SERVER.noArg());
    }

    @Override
    public void sendToClient(ServerPlayer player, CrawlStateSyncPacket packet) {
        CHANNEL.send(packet, PacketDistributor.PLAYER.with(player));
    }

    @Override
    public void sendToTrackingAndSelf(ServerPlayer player, CrawlStateSyncPacket packet) {
        // Reaches the player and every client tracking them, so both the mover and nearby
        // observers see the change.
        CHANNEL.send(packet, PacketDistributor.TRACKING_ENTITY_AND_SELF.with(player));
    }

    // Tells a player who starts tracking a crawling player about that player's crawl state
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Both tracker and target must be server players; tracking of other entities is ignored.
        if (event.getEntity() instanceof ServerPlayer trackingPlayer && event.getTarget() instanceof ServerPlayer trackedPlayer) {
            if (CrawlStateManager.isCrawling(trackedPlayer)) {
                // Only crawling targets are sent, to the new tracker alone; a standing target
                // needs no message. The sequence comes from nextAuthoritativeSync, so each send
                // uses the manager's next value.
                CHANNEL.send(CrawlStateManager.nextAuthoritativeSync(trackedPlayer, true), PacketDistributor.PLAYER.with(trackingPlayer));
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Keyed by UUID so the player's sync data is cleared even after they have left.
        if (event.getEntity() instanceof ServerPlayer player) CrawlStateManager.clearSynchronizationState(player.getUUID());
    }
}
