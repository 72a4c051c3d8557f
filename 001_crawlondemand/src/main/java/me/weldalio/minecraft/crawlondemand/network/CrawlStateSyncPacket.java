/*
 * Defines the clientbound payload that reports one player's crawl state, tagged with a protocol
 * version and a sequence number. Fields are encoded as a VarInt version, VarLong sequence, UUID
 * and boolean, and are read back in that same order.
 */
package me.weldalio.minecraft.crawlondemand.network;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * CrawlSyncSequenceRules.shouldAccept rejects zero, negative and non-increasing sequences, so a
 * sequence must start at 1 and grow.
 */
public record CrawlStateSyncPacket(
    int protocolVersion,
    long sequence,
    UUID playerId,
    boolean isCrawling
) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<CrawlStateSyncPacket> TYPE =
        new CustomPacketPayload.Type<>(
            Identifier.fromNamespaceAndPath("crawlondemand", "crawl_state_sync")
        );

    public static final StreamCodec<FriendlyByteBuf, CrawlStateSyncPacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> write(buf, packet),
        buf -> read(buf)
    );

    /**
     * Fills in the current PROTOCOL_VERSION; callers supply the sequence, the player id and the
     * flag.
     */
    public CrawlStateSyncPacket(long sequence, UUID playerId, boolean isCrawling) {
        this(CrawlProtocol.PROTOCOL_VERSION, sequence, playerId, isCrawling);
    }

    public static void write(FriendlyByteBuf buf, CrawlStateSyncPacket packet) {
        buf.writeVarInt(packet.protocolVersion);
        // VarLong takes fewer bytes for small non-negative values, for example one byte for
        // sequences up to 127.
        buf.writeVarLong(packet.sequence);
        buf.writeUUID(packet.playerId);
        buf.writeBoolean(packet.isCrawling);
    }

    public static CrawlStateSyncPacket read(FriendlyByteBuf buf) {
        return new CrawlStateSyncPacket(
            buf.readVarInt(),
            buf.readVarLong(),
            buf.readUUID(),
            buf.readBoolean()
        );
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
