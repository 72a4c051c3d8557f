/*
 * Issues and checks increasing sequence numbers for crawl sync updates. nextSequence adds one
 * after range checks; shouldAccept passes only positive numbers newer than the last accepted one.
 */
package me.weldalio.minecraft.crawlondemand.network;

public final class CrawlSyncSequenceRules {

    private CrawlSyncSequenceRules() {
    }

    public static long nextSequence(long lastSequence) {
        if (lastSequence < 0L) {
            throw new IllegalArgumentException("lastSequence must be non-negative");
        }
        if (lastSequence == Long.MAX_VALUE) {
            throw new IllegalStateException("crawl sync sequence overflowed");
        }
        return lastSequence + 1L;
    }

    public static boolean shouldAccept(Long lastAcceptedSequence, long incomingSequence) {
        // Zero is never accepted, so the first usable sequence is nextSequence(0), which is 1.
        if (incomingSequence <= 0L) {
            return false;
        }
        // A null last value means nothing has been accepted yet, so any positive number passes.
        // After 5, a sequence of 5 is rejected and 6 is accepted.
        return lastAcceptedSequence == null || incomingSequence > lastAcceptedSequence;
    }
}
