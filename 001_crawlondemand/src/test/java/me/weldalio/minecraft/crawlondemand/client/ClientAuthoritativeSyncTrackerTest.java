/*
 * Checks that the client tracker records the highest accepted sync sequence per player UUID:
 * canAccept only asks, shouldAccept asks and records, retainOnly drops every UUID not in the given
 * set, and reset forgets all of them.
 */
package me.weldalio.minecraft.crawlondemand.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class ClientAuthoritativeSyncTrackerTest {

    @Test
    void anAcceptedSequenceIsKeptPerPlayerUntilThePlayerIsGone() {
        ClientAuthoritativeSyncTracker tracker = new ClientAuthoritativeSyncTracker();
        UUID kept = UUID.randomUUID();
        UUID gone = UUID.randomUUID();
        assertTrue(tracker.shouldAccept(kept, 3L));
        assertTrue(tracker.shouldAccept(gone, 3L));
        assertFalse(tracker.shouldAccept(kept, 3L));
        // canAccept only asks; shouldAccept records
        assertTrue(tracker.canAccept(kept, 4L));
        assertTrue(tracker.shouldAccept(kept, 4L));

        // Kept's record stays at 4, so 4 is refused again; gone's record is dropped, so even 1
        // passes.
        tracker.retainOnly(Set.of(kept));
        assertFalse(tracker.canAccept(kept, 4L));
        assertTrue(tracker.canAccept(gone, 1L));
        tracker.reset();
        assertTrue(tracker.canAccept(kept, 1L));
    }
}
