/*
 * Keeps, for each player UUID, the last sync sequence number that was accepted. canAccept gives
 * the stored value to CrawlSyncSequenceRules.shouldAccept. shouldAccept runs that check and
 * records the sequence only if it passes. canAccept on its own records nothing. retainOnly and
 * reset drop stored entries.
 */
package me.weldalio.minecraft.crawlondemand.client;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.weldalio.minecraft.crawlondemand.network.CrawlSyncSequenceRules;

/**
 * Tracks the newest authoritative sync sequence accepted for each replicated player.
 */
public final class ClientAuthoritativeSyncTracker {

    private final Map<UUID, Long> lastAcceptedSequences = new HashMap<>();

    public boolean canAccept(UUID playerId, long sequence) {
        // This is null when nothing is recorded for the player, and the rule gets that null as is.
        Long lastAcceptedSequence = lastAcceptedSequences.get(playerId);
        return CrawlSyncSequenceRules.shouldAccept(lastAcceptedSequence, sequence);
    }

    public void recordAccepted(UUID playerId, long sequence) {
        lastAcceptedSequences.put(playerId, sequence);
    }

    public boolean shouldAccept(UUID playerId, long sequence) {
        if (!canAccept(playerId, sequence)) {
            return false;
        }

        recordAccepted(playerId, sequence);
        return true;
    }

    /**
     * Entries for ids outside the set are removed. A player who comes back then has no prior
     * sequence.
     */
    public void retainOnly(Set<UUID> presentPlayerIds) {
        lastAcceptedSequences.keySet().retainAll(presentPlayerIds);
    }

    public void reset() {
        lastAcceptedSequences.clear();
    }
}
