/*
 * Holds the crawl protocol version and, for each direction, the play payload ids that must have
 * been negotiated. It also turns version or payload gaps into readable text. Version checks use
 * exact equality. Payload checks subtract the negotiated ids from the required set in each
 * direction. describePlayPayloadMismatch joins both directions' gaps into one message.
 */
package me.weldalio.minecraft.crawlondemand.network;

import java.util.LinkedHashSet;
import java.util.Set;

public final class CrawlProtocol {

    /**
     * Written as the first field of both crawl packets. Any other value fails isCompatible, so
     * both sides must change it together.
     */
    public static final int PROTOCOL_VERSION = 2;
    /**
     * Resolves to crawlondemand:crawl_state, the same id as CrawlStatePacket.TYPE; the two must
     * stay equal.
     */
    private static final Set<String> REQUIRED_SERVERBOUND_PLAY_PAYLOADS = Set.of(
        payloadId("crawl_state")
    );
    /**
     * Resolves to crawlondemand:crawl_state_sync, matching CrawlStateSyncPacket.TYPE.
     */
    private static final Set<String> REQUIRED_CLIENTBOUND_PLAY_PAYLOADS = Set.of(
        payloadId("crawl_state_sync")
    );

    private CrawlProtocol() {
    }

    public static String versionString() {
        return Integer.toString(PROTOCOL_VERSION);
    }

    /**
     * There is no accepted range: with version 2 here, a peer sending 1 or 3 both fail.
     */
    public static boolean isCompatible(int protocolVersion) {
        return protocolVersion == PROTOCOL_VERSION;
    }

    public static boolean hasRequiredPlayPayloads(
        Set<String> serverboundPayloads,
        Set<String> clientboundPayloads
    ) {
        return missingRequiredServerboundPlayPayloads(serverboundPayloads).isEmpty()
            && missingRequiredClientboundPlayPayloads(clientboundPayloads).isEmpty();
    }

    public static Set<String> missingRequiredServerboundPlayPayloads(
        Set<String> serverboundPayloads
    ) {
        return missingPayloads(REQUIRED_SERVERBOUND_PLAY_PAYLOADS, serverboundPayloads);
    }

    public static Set<String> missingRequiredClientboundPlayPayloads(
        Set<String> clientboundPayloads
    ) {
        return missingPayloads(REQUIRED_CLIENTBOUND_PLAY_PAYLOADS, clientboundPayloads);
    }

    public static String describePlayPayloadMismatch(
        Set<String> serverboundPayloads,
        Set<String> clientboundPayloads
    ) {
        Set<String> missingServerboundPayloads = missingRequiredServerboundPlayPayloads(
            serverboundPayloads
        );
        Set<String> missingClientboundPayloads = missingRequiredClientboundPlayPayloads(
            clientboundPayloads
        );
        if (missingServerboundPayloads.isEmpty() && missingClientboundPayloads.isEmpty()) {
            // An empty string means both directions have every required payload.
            return "";
        }

        StringBuilder description = new StringBuilder();
        if (!missingServerboundPayloads.isEmpty()) {
            description
                .append("missing serverbound payloads ")
                .append(formatPayloadIds(missingServerboundPayloads));
        }
        if (!missingClientboundPayloads.isEmpty()) {
            // The separator is added only after a serverbound part, giving for example "missing
            // serverbound payloads [crawlondemand:crawl_state]; missing clientbound payloads
            // [crawlondemand:crawl_state_sync]".
            if (!description.isEmpty()) {
                description.append("; ");
            }
            description
                .append("missing clientbound payloads ")
                .append(formatPayloadIds(missingClientboundPayloads));
        }
        return description.toString();
    }

    public static String describeMismatch(int receivedVersion) {
        return "received protocol " + receivedVersion + ", expected " + PROTOCOL_VERSION;
    }

    private static Set<String> missingPayloads(
        Set<String> requiredPayloads,
        Set<String> negotiatedPayloads
    ) {
        // Works on a copy so that removeAll never touches the immutable constants. The result
        // passes through Set.copyOf, so it is unmodifiable and its iteration order is unspecified.
        Set<String> missingPayloads = new LinkedHashSet<>(requiredPayloads);
        missingPayloads.removeAll(negotiatedPayloads);
        return Set.copyOf(missingPayloads);
    }

    private static String formatPayloadIds(Set<String> payloadIds) {
        return payloadIds.toString();
    }

    private static String payloadId(String path) {
        return "crawlondemand:" + path;
    }
}
