/*
 * Carries a client's request to start or stop crawling, together with the protocol version it was
 * built with. The codec writes the version as a VarInt, then the flag. On the receiving side,
 * handle checks version compatibility first, then the server-side acceptance gate, and only then
 * applies the requested state. Each path returns the crawl state the player ends up with.
 */
package me.weldalio.minecraft.crawlondemand.network;

import me.weldalio.minecraft.crawlondemand.CrawlOnDemandCommon;
import me.weldalio.minecraft.crawlondemand.platform.CrawlStateManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Crawl state request sent from the client to the server.
 */
public record CrawlStatePacket(int protocolVersion, boolean isCrawling) implements CustomPacketPayload {

    /**
     * Identifier under which this payload is registered; the Forge channel in ForgeNetworkHelper
     * routes by its own discriminator instead.
     */
    public static final Type<CrawlStatePacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("crawlondemand", "crawl_state"));

    public static final StreamCodec<FriendlyByteBuf, CrawlStatePacket> STREAM_CODEC = StreamCodec.of(
            CrawlStatePacket::write, CrawlStatePacket::read
    );

    /**
     * Client-side constructor that stamps the sender's current protocol version, so callers supply
     * only the desired state.
     */
    public CrawlStatePacket(boolean isCrawling) {
        this(CrawlProtocol.PROTOCOL_VERSION, isCrawling);
    }

    /**
     * Field order here must match read: VarInt version first, then boolean, or decoding misreads
     * the stream.
     */
    public static void write(FriendlyByteBuf buf, CrawlStatePacket packet) {
        buf.writeVarInt(packet.protocolVersion);
        buf.writeBoolean(packet.isCrawling);
    }

    public static CrawlStatePacket read(FriendlyByteBuf buf) {
        return new CrawlStatePacket(buf.readVarInt(), buf.readBoolean());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    // how the packet behaves on the receiver side
    public boolean handle(Player player) {
        // The version is checked before anything else, so an incompatible client never changes
        // server state.
        if (!CrawlProtocol.isCompatible(this.protocolVersion)) {
            CrawlOnDemandCommon.LOGGER.warn("Rejected crawl request from {} due to protocol mismatch ({}).", player.getScoreboardName(), CrawlProtocol.describeMismatch(this.protocolVersion));
            // Non-server players skip the resync; the result is then simply the current local
            // crawl state.
            if (player instanceof ServerPlayer serverPlayer) CrawlStateManager.syncAuthoritativeState(serverPlayer);
            return CrawlStateManager.isCrawling(player);
        }

        // When the manager refuses the request, the client is resynced to the authoritative state
        // instead of keeping its predicted one.
        if (player instanceof ServerPlayer serverPlayer && !CrawlStateManager.acceptServerRequest(serverPlayer)) {
            CrawlStateManager.syncAuthoritativeState(serverPlayer);
            return CrawlStateManager.isCrawling(player);
        }

        return CrawlStateManager.applyRequestedState(player, isCrawling);
    }
}
