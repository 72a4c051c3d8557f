/*
 * Keeps the per-player crawl flag behind Services.CRAWL_STATE and adds the server-side effects:
 * client requests are checked through CrawlTransitionRules, a transient attribute modifier hides
 * the player from the locator bar, and sequenced sync packets are sent out. setCrawling is the one
 * write path used by applyRequestedState, ensureValidState and toggleCrawling. Every sync packet
 * built here takes the next value from a per-player sequence counter held in a shared concurrent
 * map, which clearSynchronizationState drops.
 */
package me.weldalio.minecraft.crawlondemand.platform;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.weldalio.minecraft.crawlondemand.config.CrawlConfig;
import me.weldalio.minecraft.crawlondemand.network.CrawlStateSyncPacket;
import me.weldalio.minecraft.crawlondemand.network.CrawlSyncSequenceRules;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * Centralized crawl-state operations (server + shared logic).
 */
public final class CrawlStateManager {
    /**
     * A fixed identifier lets the same modifier be updated in place or removed later instead of
     * being added again.
     */
    private static final Identifier CRAWL_HIDE_LOCATOR_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("crawlondemand", "crawl_hide_locator");
    // Scales the waypoint transmit range down to zero while applied.
    private static final AttributeModifier CRAWL_HIDE_LOCATOR_MODIFIER = new AttributeModifier(
            CRAWL_HIDE_LOCATOR_MODIFIER_ID,
            -1.0D,
            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
    );
    /**
     * Last sequence number given to each player's sync packets; an entry stays until
     * clearSynchronizationState removes it.
     */
    private static final Map<UUID, Long> AUTHORITATIVE_SYNC_SEQUENCES = new ConcurrentHashMap<>();

    private CrawlStateManager() {}

    public static boolean isCrawling(Player player) {
        return Services.CRAWL_STATE.isCrawling(player);
    }

    public static void setCrawling(Player player, boolean crawling) {
        // Must be read before the write below, or it would always compare the new value with
        // itself and never report a change.
        boolean changed = Services.CRAWL_STATE.isCrawling(player) != crawling;
        Services.CRAWL_STATE.setCrawling(player, crawling);
        // Runs even when the flag did not change, so a changed hideFromLocatorBarWhileCrawling
        // setting takes effect on the next call.
        applyLocatorBarVisibility(player, crawling);
        // Only a server player with a real change is broadcast to; on a client this method just
        // updates the local flag and nothing is sent.
        if (changed && player instanceof ServerPlayer serverPlayer) {
            NetworkManager.sendToTrackingAndSelf(serverPlayer, nextAuthoritativeSync(serverPlayer, crawling));
        }
    }

    /**
     * Applies a client-requested crawl state after validating gameplay prerequisites and config policy.
     *
     * @return the resulting crawl state after the request is processed
     */
    public static boolean applyRequestedState(Player player, boolean requestedCrawling) {
        boolean currentState = isCrawling(player);
        // Example: not crawling, requesting true, onlyAllowCrawlingOnGround set and the player in
        // the air gives false, so the state stays unchanged.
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

        if (finalState != currentState) {
            setCrawling(player, finalState);
        } else if (player instanceof ServerPlayer serverPlayer) {
            // A refused or redundant request still re-sends the current state to the requester
            // alone, so its own view is corrected.
            syncAuthoritativeState(serverPlayer);
        }

        return finalState;
    }

    /**
     * Clears crawl if the player is no longer in a valid state.
     *
     * @return true if the player is crawling and may keep crawling
     */
    public static boolean ensureValidState(Player player) {
        if (!isCrawling(player)) {
            return false;
        }
        // The ground requirement is not checked here, so leaving the ground while crawling does
        // not end the crawl.
        boolean valid = CrawlTransitionRules.canRemainCrawling(
                player.isSleeping(),
                player.isPassenger(),
                player.isFallFlying(),
                player.isDeadOrDying()
        );
        if (!valid) {
            setCrawling(player, false);
        }
        return valid;
    }

    public static void toggleCrawling(Player player) {
        // Goes through request validation and sync, unlike the helper's own toggleCrawling.
        applyRequestedState(player, !isCrawling(player));
    }

    public static void syncAuthoritativeState(ServerPlayer player) {
        NetworkManager.sendToClient(player, nextAuthoritativeSync(player, isCrawling(player)));
    }

    public static CrawlStateSyncPacket nextAuthoritativeSync(Player player, boolean crawling) {
        // compute runs the read and the increment as one step per key; a player with no entry
        // starts from a base of 0.
        long nextSequence = AUTHORITATIVE_SYNC_SEQUENCES.compute(
                player.getUUID(),
                (uuid, currentSequence) -> CrawlSyncSequenceRules.nextSequence(
                        currentSequence == null ? 0L : currentSequence
                )
        );
        return new CrawlStateSyncPacket(nextSequence, player.getUUID(), crawling);
    }

    /**
     * After removal, the next packet for this player is built from the base of 0 again.
     */
    public static void clearSynchronizationState(UUID playerId) {
        AUTHORITATIVE_SYNC_SEQUENCES.remove(playerId);
    }

    private static void applyLocatorBarVisibility(Player player, boolean crawling) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        // If the player has no such attribute, the locator bar is left as it is.
        AttributeInstance waypointTransmitRange = serverPlayer.getAttribute(Attributes.WAYPOINT_TRANSMIT_RANGE);
        if (waypointTransmitRange == null) {
            return;
        }

        if (crawling && CrawlConfig.get().hideFromLocatorBarWhileCrawling) {
            waypointTransmitRange.addOrUpdateTransientModifier(CRAWL_HIDE_LOCATOR_MODIFIER);
        } else {
            waypointTransmitRange.removeModifier(CRAWL_HIDE_LOCATOR_MODIFIER);
        }
    }
}
