/*
 * Checks the protocol helpers: only version 2 is compatible, both play payload names must be
 * present with mismatches named per direction, sync sequences count up from 0 and only a positive
 * number above the last accepted one passes, and both packet codecs read back what they wrote.
 */
package me.weldalio.minecraft.crawlondemand.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import org.junit.jupiter.api.Test;

class CrawlProtocolTest {

    @Test
    void onlyTheSameVersionIsCompatible() {
        assertTrue(CrawlProtocol.isCompatible(2));
        assertFalse(CrawlProtocol.isCompatible(1));
        // The mismatch text gives the peer's version first and the local one second.
        assertEquals("received protocol 3, expected 2", CrawlProtocol.describeMismatch(3));
    }

    @Test
    void bothPlayPayloadsAreRequired() {
        Set<String> serverbound = Set.of("crawlondemand:crawl_state");
        Set<String> clientbound = Set.of("crawlondemand:crawl_state_sync");
        assertTrue(CrawlProtocol.hasRequiredPlayPayloads(serverbound, clientbound));
        // An empty description means nothing is missing.
        assertEquals("", CrawlProtocol.describePlayPayloadMismatch(serverbound, clientbound));
        assertFalse(CrawlProtocol.hasRequiredPlayPayloads(serverbound, Set.of()));
        assertEquals(
                "missing serverbound payloads [crawlondemand:crawl_state]; missing clientbound payloads [crawlondemand:crawl_state_sync]",
                CrawlProtocol.describePlayPayloadMismatch(Set.of(), Set.of("crawlondemand:other")));
    }

    @Test
    void syncSequencesCountUpAndOnlyNewerPositiveOnesAreAccepted() {
        assertEquals(1L, CrawlSyncSequenceRules.nextSequence(0L));
        // A negative previous value is rejected, and Long.MAX_VALUE throws instead of wrapping
        // round to a negative sequence.
        assertThrows(IllegalArgumentException.class, () -> CrawlSyncSequenceRules.nextSequence(-1L));
        assertThrows(IllegalStateException.class, () -> CrawlSyncSequenceRules.nextSequence(Long.MAX_VALUE));
        assertTrue(CrawlSyncSequenceRules.shouldAccept(null, 1L));
        // With no recorded sequence, only a positive one passes, so 0 is refused and 1 accepted.
        assertFalse(CrawlSyncSequenceRules.shouldAccept(null, 0L));
        // An equal sequence is refused, so the same sync delivered twice is applied only once.
        assertFalse(CrawlSyncSequenceRules.shouldAccept(4L, 4L));
        assertTrue(CrawlSyncSequenceRules.shouldAccept(4L, 5L));
    }

    @Test
    void packetsComeBackAsTheyWereWritten() {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        CrawlStatePacket request = new CrawlStatePacket(true);
        // One buffer carries both packets; the request must be read back whole so the sync decode
        // starts at the right place.
        CrawlStatePacket.STREAM_CODEC.encode(buf, request);
        assertEquals(request, CrawlStatePacket.STREAM_CODEC.decode(buf));

        // 300,000,000,000 is beyond the int range, so a round trip proves the full long sequence
        // is kept.
        CrawlStateSyncPacket sync = new CrawlStateSyncPacket(300_000_000_000L, UUID.randomUUID(), true);
        CrawlStateSyncPacket.STREAM_CODEC.encode(buf, sync);
        assertEquals(sync, CrawlStateSyncPacket.STREAM_CODEC.decode(buf));
    }
}
