/*
 * Checks the server-side request throttle of one crawl request per player every two ticks, cleared
 * at logout; the twenty-tick pruning of a logged-out player's sync sequence; and that a channel
 * version mismatch is logged only when the peer has the channel. Each test starts a new world with
 * a second server player, "Other", under a fresh UUID.
 */
package me.weldalio.minecraft.crawlondemand;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import host.ForgeHost;
import me.weldalio.minecraft.crawlondemand.client.ClientCrawlHandler;
import me.weldalio.minecraft.crawlondemand.network.CrawlStatePacket;
import me.weldalio.minecraft.crawlondemand.platform.CrawlStateManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.Channel;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * What 002's own files do differently from 001's: the request throttle, the pruning interval and the
 * channel warning.
 */
class ThrottleAndPruneTest {
    private ServerPlayer other;

    @BeforeAll
    static void startMod() {
        CrawlOnDemandForgeTest.start();
    }

    @BeforeEach
    void newWorld() {
        ForgeHost.newWorld();
        other = ForgeHost.joinServer(UUID.randomUUID(), "Other");
    }

    @Test
    void theServerTakesOneRequestPerPlayerEveryTwoTicksAndForgetsItOnLogout() {
        ServerPlayer player = ForgeHost.serverPlayer;
        // Accepted, and the server player is now crawling.
        assertTrue(new CrawlStatePacket(true).handle(player));
        CrawlStateManager.setCrawling(ForgeHost.client.player, false);
        ForgeHost.tick();
        // Only one tick after the last request, so it is refused; true here because the server is
        // still crawling.
        assertTrue(new CrawlStatePacket(false).handle(player));
        // the refused request is answered with the server's state
        assertTrue(CrawlStateManager.isCrawling(ForgeHost.client.player));
        ForgeHost.tick();
        // Two ticks have now passed, so the request is taken and the crawl ends.
        assertFalse(new CrawlStatePacket(false).handle(player));

        assertTrue(new CrawlStatePacket(true).handle(other));
        ForgeHost.logOut(other);
        // Right after the first request, yet taken, because logging out cleared Other's throttle
        // entry.
        assertFalse(new CrawlStatePacket(false).handle(other));
    }

    private void syncOneAfterLogoutAndRejoin(int ticks) {
        ForgeHost.logOut(other);
        CrawlSyncTest.tick(ticks);
        // A sync numbered 1 for the rejoining UUID; it is only accepted if the client has pruned
        // the old record from before the logout.
        ClientCrawlHandler.handleServerStateSync(2, 1L, other.getUUID(), true);
        other = ForgeHost.joinServer(other.getUUID(), "Other");
        ForgeHost.track(other);
        ForgeHost.tick();
    }

    @Test
    void aLeftPlayersSequenceIsPrunedEveryTwentyTicks() {
        ForgeHost.track(other);
        new CrawlStatePacket(true).handle(other);

        // Eighteen ticks is short of the pruning interval, so the old sequence 1 still stands and
        // the new sync is stale.
        syncOneAfterLogoutAndRejoin(18);
        assertFalse(CrawlStateManager.isCrawling(ForgeHost.client.level.getPlayerByUUID(other.getUUID())));
        // Twenty ticks lets pruning run, so sequence 1 is accepted and the player shows crawling.
        syncOneAfterLogoutAndRejoin(20);
        assertTrue(CrawlStateManager.isCrawling(ForgeHost.client.level.getPlayerByUUID(other.getUUID())));
    }

    @Test
    void aChannelOfAnotherVersionIsRefusedAndLoggedOnlyWhenThePeerHasIt() {
        // A peer without the channel is refused too, but nothing is logged.
        String log = CrawlOnDemandForgeTest.stderrOf(() -> assertFalse(ForgeHost.connect(Channel.VersionTest.Status.MISSING, 3)));
        assertFalse(log.contains("Rejected Forge"), log);
        log = CrawlOnDemandForgeTest.stderrOf(() -> assertFalse(ForgeHost.connect(Channel.VersionTest.Status.PRESENT, 3)));
        assertTrue(log.contains("Rejected Forge server channel"), log);
    }
}
