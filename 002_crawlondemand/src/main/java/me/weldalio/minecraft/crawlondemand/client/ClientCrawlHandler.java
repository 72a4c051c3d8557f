/*
 * Turns the client's toggle and hold keys into crawl-state requests, and applies crawl states that
 * the server pushes for any player. Each entry point first calls syncPlayerContext. That call
 * resets input state when the local player or level changes, and it applies queued server syncs.
 * Local changes go through CrawlStateManager.applyRequestedState and are sent to the server only
 * when the resulting state differs from the previous one. Server syncs are checked for protocol
 * and per-player sequence. They are queued while their player is absent from the level and dropped
 * once 40 polls pass without that player appearing. All state is static and shared by these paths.
 */
package me.weldalio.minecraft.crawlondemand.client;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.mojang.blaze3d.platform.InputConstants;

import me.weldalio.minecraft.crawlondemand.CrawlOnDemandCommon;
import me.weldalio.minecraft.crawlondemand.config.CrawlConfig;
import me.weldalio.minecraft.crawlondemand.mixin.client.GuiScreenAccessor;
import me.weldalio.minecraft.crawlondemand.network.CrawlProtocol;
import me.weldalio.minecraft.crawlondemand.network.CrawlStatePacket;
import me.weldalio.minecraft.crawlondemand.platform.CrawlStateManager;
import me.weldalio.minecraft.crawlondemand.platform.NetworkManager;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public final class ClientCrawlHandler {
    private static final int TOGGLE_KEY_ID = 1;
    private static final int HOLD_KEY_ID = 2;
    /**
     * A queued sync expires once the counter passes its queue tick plus 40. For example, a sync
     * queued at tick 100 is removed from tick 141 onward if its player is still missing.
     */
    private static final long PENDING_SYNC_EXPIRY_TICKS = 40L;
    /**
     * Pruning runs when the counter is a multiple of 20, that is on polls 20, 40, 60 and so on.
     */
    private static final long PRUNE_INTERVAL_TICKS = 20L;

    /**
     * Counts pollKeyMappings calls. It is zeroed only together with the pending-sync map, so
     * stored expiry ticks always refer to the same count.
     */
    private static long clientTickCounter = 0L;

    private static Player player;
    private static ClientLevel level;
    private static CrawlHoldInputState holdInputState = CrawlHoldInputState.idle();
    /**
     * True while the current crawl was started by a hold press, so that releasing the hold key
     * should end it.
     */
    private static boolean holdCrawlActive = false;
    private static final ClientAuthoritativeSyncTracker authoritativeSyncTracker = new ClientAuthoritativeSyncTracker();
    /**
     * Holds at most one queued sync per player; queuePendingServerStateSync keeps the highest
     * sequence.
     */
    private static final Map<UUID, PendingSync> pendingAuthoritativeSyncs = new HashMap<>();
    /**
     * Makes the accessor failure warning log once rather than on every input check.
     */
    private static boolean screenAccessorFailureLogged = false;

    private ClientCrawlHandler() {
    }

    public static void init() {
        player = null;
        resetTransientInputState(false);
    }

    private static void resetTransientInputState(boolean preservePendingSyncs) {
        holdInputState = CrawlHoldInputState.idle();
        holdCrawlActive = false;
        authoritativeSyncTracker.reset();
        // Keeping pending syncs also keeps the counter, because expiresAtTick values are absolute
        // counter values.
        if (!preservePendingSyncs) {
            clientTickCounter = 0L;
            pendingAuthoritativeSyncs.clear();
        }
    }

    private static void syncPlayerContext() {
        var player = Minecraft.getInstance().player;
        var currentLevel = Minecraft.getInstance().level;
        if (player != ClientCrawlHandler.player || currentLevel != level) {
            // Only a change from no level to a level keeps queued syncs, since those syncs arrived
            // before the world existed and are waiting for it. Any other change discards them,
            // including leaving a world or a new player object.
            boolean preservePendingSyncs = level == null && currentLevel != null;
            ClientCrawlHandler.player = player;
            level = currentLevel;
            resetTransientInputState(preservePendingSyncs);
        }

        // Runs on every call, even with no context change, so a queued sync is applied as soon as
        // its player shows up in the level.
        flushPendingServerStateSyncs();
    }

    public static void pollKeyMappings(KeyMapping toggleKey, KeyMapping holdKey) {
        clientTickCounter++;
        syncPlayerContext();
        if (clientTickCounter % PRUNE_INTERVAL_TICKS == 0L) {
            pruneAcceptedSyncState();
        }

        // Each buffered click is handled separately, so two presses within one poll toggle twice.
        while (toggleKey.consumeClick()) {
            handleKeyInput(TOGGLE_KEY_ID, InputConstants.PRESS, TOGGLE_KEY_ID, HOLD_KEY_ID);
        }

        // The returned state replaces the stored one before any action is handled. Only PRESS and
        // RELEASE actions reach handleKeyInput.
        var holdUpdate = holdInputState.update(holdKey.isDown(), isScreenOpen());
        holdInputState = holdUpdate.nextState();

        if (holdUpdate.action() == CrawlHoldInputState.Action.PRESS) {
            handleKeyInput(HOLD_KEY_ID, InputConstants.PRESS, TOGGLE_KEY_ID, HOLD_KEY_ID);
        } else if (holdUpdate.action() == CrawlHoldInputState.Action.RELEASE) {
            handleKeyInput(HOLD_KEY_ID, InputConstants.RELEASE, TOGGLE_KEY_ID, HOLD_KEY_ID);
        }
    }

    public static void handleKeyInput(int key, int action, int toggleKey, int holdKey) {
        syncPlayerContext();

        // While a screen is open, only a hold-key release gets through, so a hold crawl can still
        // end while a menu is up.
        if (CrawlInputRules.shouldIgnoreKeyInput(isScreenOpen(), key, holdKey, action)) {
            return;
        }

        if (key == toggleKey && action == InputConstants.PRESS) {
            toggleCrawl(player);
        }

        if (key == holdKey) {
            crawl(player, action);
        }
    }

    private static boolean isScreenOpen() {
        var client = Minecraft.getInstance();
        if (client.gui == null) {
            return false;
        }
        try {
            // Any RuntimeException from the accessor counts as no screen open, so input handling
            // continues.
            return ((GuiScreenAccessor) client.gui).crawlondemand$getScreen() != null;
        } catch (RuntimeException e) {
            logScreenAccessorFailure(e);
            return false;
        }
    }

    private static void logScreenAccessorFailure(Exception exception) {
        if (screenAccessorFailureLogged) {
            return;
        }

        screenAccessorFailureLogged = true;
        CrawlOnDemandCommon.LOGGER.warn("Failed to resolve the current screen accessor for crawl input handling.", exception);
    }

    private static void toggleCrawl(Player player) {
        if (player == null) {
            return;
        }

        boolean currentState = CrawlStateManager.isCrawling(player);
        // With the ground-only option on, an airborne player who is not crawling is refused. A
        // player who is already crawling may still toggle off mid-air.
        if (!CrawlInputRules.canToggleCrawl(CrawlConfig.get().onlyAllowCrawlingOnGround, player.onGround(), currentState)) {
            return;
        }

        // applyRequestedState returns the state actually in effect, which can differ from the
        // request. A packet is sent only when that state changed.
        boolean authoritativeState = CrawlStateManager.applyRequestedState(player, !currentState);
        boolean toggleChangedCrawlState = authoritativeState != currentState;
        // A toggle that changed state takes ownership away from the hold key, so a later hold
        // release does not undo it.
        holdCrawlActive = CrawlInputRules.nextHoldCrawlOwnershipAfterToggle(holdCrawlActive, toggleChangedCrawlState);

        if (toggleChangedCrawlState) {
            NetworkManager.sendToServer(new CrawlStatePacket(authoritativeState));
        }
    }

    private static void crawl(Player player, int action) {
        if (player == null) {
            // Without a player, ownership is cleared so that a later release does nothing.
            holdCrawlActive = false;
            return;
        }

        if (action == InputConstants.PRESS) {
            boolean currentState = CrawlStateManager.isCrawling(player);
            boolean canStartHoldCrawl = CrawlInputRules.canStartHoldCrawl(
                    CrawlConfig.get().onlyAllowCrawlingOnGround,
                    player.onGround()
            );
            // Ownership is set before the ground check. A refused press therefore clears it, and
            // pressing hold while already toggled into a crawl leaves ownership false, so the
            // release won't stand the player up.
            holdCrawlActive = CrawlInputRules.shouldTrackHoldCrawl(canStartHoldCrawl, currentState);
            if (!canStartHoldCrawl) {
                return;
            }

            boolean authoritativeState = CrawlStateManager.applyRequestedState(player, true);
            if (authoritativeState != currentState) {
                NetworkManager.sendToServer(new CrawlStatePacket(authoritativeState));
            }
        } else if (action == InputConstants.RELEASE) {
            // A release with no hold ownership changes nothing.
            if (!CrawlInputRules.shouldStopCrawlOnHoldRelease(holdCrawlActive)) {
                return;
            }

            holdCrawlActive = false;
            boolean currentState = CrawlStateManager.isCrawling(player);
            if (currentState) {
                boolean authoritativeState = CrawlStateManager.applyRequestedState(player, false);
                if (authoritativeState != currentState) {
                    NetworkManager.sendToServer(new CrawlStatePacket(authoritativeState));
                }
            }
        }
    }

    /**
     * Checks run in a fixed order: protocol, then sequence staleness, then player presence. The
     * tracker records a sequence only when the sync is applied, not when it is queued.
     */
    public static void handleServerStateSync(int protocolVersion, long sequence, UUID playerId, boolean crawling) {
        syncPlayerContext();

        if (!CrawlProtocol.isCompatible(protocolVersion)) {
            CrawlOnDemandCommon.LOGGER.warn(
                    "Rejected crawl sync for {} due to protocol mismatch ({}).",
                    playerId,
                    CrawlProtocol.describeMismatch(protocolVersion)
            );
            return;
        }

        if (!authoritativeSyncTracker.canAccept(playerId, sequence)) {
            CrawlOnDemandCommon.LOGGER.debug("Ignoring stale crawl sync for {} with sequence {}.", playerId, sequence);
            return;
        }

        if (level == null) {
            queuePendingServerStateSync(playerId, sequence, crawling);
            return;
        }

        var syncedPlayer = level.getPlayerByUUID(playerId);
        if (syncedPlayer == null) {
            queuePendingServerStateSync(playerId, sequence, crawling);
            return;
        }

        applyAuthoritativeSync(syncedPlayer, playerId, sequence, crawling);
    }

    private static void pruneAcceptedSyncState() {
        if (level == null) {
            return;
        }

        Set<UUID> presentPlayerIds = new HashSet<>();
        for (Player levelPlayer : level.players()) {
            presentPlayerIds.add(levelPlayer.getUUID());
        }

        // Tracker entries are limited to the UUIDs of players currently in the level.
        authoritativeSyncTracker.retainOnly(presentPlayerIds);
    }

    private static void flushPendingServerStateSyncs() {
        if (level == null || pendingAuthoritativeSyncs.isEmpty()) {
            return;
        }

        // For each entry: if its player is still absent, it is kept until expired. If the tracker
        // now rejects its sequence, it is dropped. Otherwise it is applied and removed. Removal
        // goes through the iterator because the map is modified while looping.
        var pendingIterator = pendingAuthoritativeSyncs.entrySet().iterator();
        while (pendingIterator.hasNext()) {
            var pendingEntry = pendingIterator.next();
            UUID playerId = pendingEntry.getKey();
            var pendingSync = pendingEntry.getValue();
            var syncedPlayer = level.getPlayerByUUID(playerId);

            if (syncedPlayer == null) {
                if (pendingSync.isExpired(clientTickCounter)) {
                    pendingIterator.remove();
                }
                continue;
            }

            if (!authoritativeSyncTracker.canAccept(playerId, pendingSync.sequence())) {
                pendingIterator.remove();
                continue;
            }

            applyAuthoritativeSync(syncedPlayer, playerId, pendingSync.sequence(), pendingSync.crawling());
            pendingIterator.remove();
        }
    }

    private static void queuePendingServerStateSync(UUID playerId, long sequence, boolean crawling) {
        PendingSync existingSync = pendingAuthoritativeSyncs.get(playerId);
        // Only a strictly higher sequence replaces a queued entry. For example, with 5 queued, 7
        // replaces it and restarts its expiry from the current counter, while 4 or 5 is ignored.
        if (existingSync == null || sequence > existingSync.sequence()) {
            pendingAuthoritativeSyncs.put(
                    playerId,
                    new PendingSync(sequence, crawling, clientTickCounter + PENDING_SYNC_EXPIRY_TICKS)
            );
        }
    }

    private static void applyAuthoritativeSync(Player syncedPlayer, UUID playerId, long sequence, boolean crawling) {
        authoritativeSyncTracker.recordAccepted(playerId, sequence);
        CrawlStateManager.setCrawling(syncedPlayer, crawling);

        // When the server reports that the local player is not crawling, hold ownership is
        // dropped, so the next release sends no stop request.
        if (player != null
                && player.getUUID().equals(playerId)
                && !crawling) {
            holdCrawlActive = false;
        }
    }

    private record PendingSync(long sequence, boolean crawling, long expiresAtTick) {
        private boolean isExpired(long currentTick) {
            // Strict comparison keeps the entry valid on its expiry tick itself.
            return currentTick > expiresAtTick;
        }
    }
}
