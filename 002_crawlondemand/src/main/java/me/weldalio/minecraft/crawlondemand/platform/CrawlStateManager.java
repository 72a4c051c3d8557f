/*
 * Keeps each player's crawl state on the server. Requests pass a per-player tick throttle and are
 * resolved against the transition rules. A change is stored through the platform crawl-state
 * service, mirrored in the locator-bar attribute and broadcast as a sequenced sync packet. Two
 * concurrent maps keyed by player UUID hold the last accepted request tick and the last sync
 * sequence; clearSynchronizationState drops both. Within this class only setCrawling writes the
 * state, reached from applyRequestedState, toggleCrawling or ensureValidState.
 */
package me.weldalio.minecraft.crawlondemand.platform;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.weldalio.minecraft.crawlondemand.config.CrawlConfig;
import me.weldalio.minecraft.crawlondemand.network.CrawlRequestThrottle;
import me.weldalio.minecraft.crawlondemand.network.CrawlStateSyncPacket;
import me.weldalio.minecraft.crawlondemand.network.CrawlSyncSequenceRules;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public final class CrawlStateManager {
    private static final Identifier CRAWL_HIDE_LOCATOR_MODIFIER_ID = Identifier.fromNamespaceAndPath("crawlondemand", "crawl_hide_locator");
    /**
     * A -1 multiplier applied as ADD_MULTIPLIED_TOTAL scales the final range to zero, e.g. 60 * (1
     * + -1) = 0. The fixed id means adding it again updates rather than stacks.
     */
    private static final AttributeModifier CRAWL_HIDE_LOCATOR_MODIFIER = new AttributeModifier(
            CRAWL_HIDE_LOCATOR_MODIFIER_ID,
            -1.0D,
            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
    );

    /**
     * Last sync sequence issued per player, advanced through compute in nextAuthoritativeSync.
     */
    private static final Map<UUID, Long> AUTHORITATIVE_SYNC_SEQUENCES = new ConcurrentHashMap<>();
    /**
     * With the throttle's >= test, requests one tick apart are refused and two ticks apart
     * accepted.
     */
    private static final long MIN_TICKS_BETWEEN_REQUESTS = 2L;
    private static final Map<UUID, Long> LAST_REQUEST_TICKS = new ConcurrentHashMap<>();

    private CrawlStateManager() {
    }

    /**
     * The tick is recorded only on acceptance, so refused requests don't push the window forward:
     * accepted at 10, a request at 11 fails and one at 12 passes.
     */
    public static boolean acceptServerRequest(ServerPlayer player) {
        var server = player.level().getServer();
        // Without a server there is no tick counter, so the request passes and nothing is
        // recorded.
        if (server == null) return true;

        long currentTick = server.getTickCount();
        Long lastTick = LAST_REQUEST_TICKS.get(player.getUUID());
        if (!CrawlRequestThrottle.shouldAcceptRequest(lastTick, currentTick, MIN_TICKS_BETWEEN_REQUESTS))
            return false;

        LAST_REQUEST_TICKS.put(player.getUUID(), currentTick);
        return true;
    }

    public static boolean isCrawling(Player player) {
        return Services.CRAWL_STATE.isCrawling(player);
    }

    /**
     * Finalizes Server-authoritative state.
     * This should not be run directly - use either {@link #applyRequestedState(Player, boolean)} or {@link #toggleCrawling(Player)}
     * */
    public static void setCrawling(Player player, boolean crawling) {
        // Compared before storing so the packet goes out only on a real change, while the locator
        // modifier is reapplied every time.
        boolean changed = Services.CRAWL_STATE.isCrawling(player) != crawling;
        Services.CRAWL_STATE.setCrawling(player, crawling);
        applyLocatorBarVisibility(player, crawling);
        // Only server players broadcast, to trackers and the player, each time with a fresh
        // sequence number.
        if (changed && player instanceof ServerPlayer serverPlayer) {
            NetworkManager.sendToTrackingAndSelf(serverPlayer, nextAuthoritativeSync(serverPlayer, crawling));
        }
    }

    /**
     * Returns the state the player ends in, which differs from the request when the rules refuse
     * it.
     */
    public static boolean applyRequestedState(Player player, boolean requestedCrawling) {
        boolean currentState = isCrawling(player);
        boolean finalState = CrawlTransitionRules.resolveRequestedState(
                requestedCrawling,
                currentState,
                CrawlConfig.get().onlyAllowCrawlingOnGround,
                player.onGround(),
                player.isSleeping(),
                player.isPassenger(),
                player.isFallFlying(),
                player.isDeadOrDying()
        );

        // When nothing changes the server still resends the current state, so a client that asked
        // for a refused change gets the authoritative value back.
        if (finalState != currentState) setCrawling(player, finalState);
        else if (player instanceof ServerPlayer serverPlayer) syncAuthoritativeState(serverPlayer);

        return finalState;
    }

    /**
     * Returns false both for players not crawling and for ones just forced to stand; true only
     * while crawling stays valid.
     */
    public static boolean ensureValidState(Player player) {
        if (!isCrawling(player)) return false;

        boolean valid = CrawlTransitionRules.canRemainCrawling(
                player.isSleeping(),
                player.isPassenger(),
                player.isFallFlying(),
                player.isDeadOrDying()
        );
        if (!valid) setCrawling(player, false);
        return valid;
    }

    /**
     * Goes through the same rule checks as an explicit request instead of setting state directly.
     */
    public static void toggleCrawling(Player player) {
        applyRequestedState(player, !isCrawling(player));
    }

    /**
     * Reaches only the player's own client, unlike setCrawling, yet still consumes a sequence
     * number.
     */
    public static void syncAuthoritativeState(ServerPlayer player) {
        NetworkManager.sendToClient(player, nextAuthoritativeSync(player, isCrawling(player)));
    }

    public static CrawlStateSyncPacket nextAuthoritativeSync(Player player, boolean crawling) {
        // A missing entry starts from 0 before nextSequence is applied; compute updates the entry
        // for that UUID as one step.
        long nextSequence = AUTHORITATIVE_SYNC_SEQUENCES.compute(player.getUUID(), (uuid, currentSequence) -> CrawlSyncSequenceRules.nextSequence(currentSequence == null ? 0L : currentSequence)
        );
        return new CrawlStateSyncPacket(nextSequence, player.getUUID(), crawling);
    }

    /**
     * Afterwards a new request is accepted at once and sequences restart from the base value.
     */
    public static void clearSynchronizationState(UUID playerId) {
        AUTHORITATIVE_SYNC_SEQUENCES.remove(playerId);
        LAST_REQUEST_TICKS.remove(playerId);
    }

    private static void applyLocatorBarVisibility(Player player, boolean crawling) {
        if (player instanceof ServerPlayer serverPlayer) {
            var waypointTransmitRange = serverPlayer.getAttribute(Attributes.WAYPOINT_TRANSMIT_RANGE);
            // Players without this attribute are left untouched.
            if (waypointTransmitRange == null) return;
            // Removal runs whenever the player isn't crawling or the option is off, so switching
            // the option off clears the modifier on the next state change.
            if (crawling && CrawlConfig.get().hideFromLocatorBarWhileCrawling) waypointTransmitRange.addOrUpdateTransientModifier(CRAWL_HIDE_LOCATOR_MODIFIER);
            else waypointTransmitRange.removeModifier(CRAWL_HIDE_LOCATOR_MODIFIER);
        }
    }
}
