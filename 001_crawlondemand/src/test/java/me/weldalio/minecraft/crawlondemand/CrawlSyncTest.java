/*
 * Checks how other players' crawl states reach this client and how both sides check protocol
 * versions, through the mod's channel and ForgeHost's network. Each test starts a new world with a
 * second server player, "Other", under a fresh random UUID, so no sync sequence carries over
 * between tests. seenCrawling reads the client level's copy of that player, so a result only shows
 * after the server has sent a sync and the client has taken it.
 */
package me.weldalio.minecraft.crawlondemand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import host.ForgeHost;
import me.weldalio.minecraft.crawlondemand.client.ClientCrawlHandler;
import me.weldalio.minecraft.crawlondemand.network.CrawlStatePacket;
import me.weldalio.minecraft.crawlondemand.platform.CrawlStateManager;
import me.weldalio.minecraft.crawlondemand.platform.NetworkManager;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.Channel;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Other players' crawl and the protocol checks, through the mod's channel and the stand-in network.
 */
class CrawlSyncTest {
    private ServerPlayer other;

    @BeforeAll
    static void startMod() {
        CrawlOnDemandForgeTest.start();
    }

    @BeforeEach
    void newWorld() {
        ForgeHost.newWorld();
        // A fresh UUID each time means neither side has a recorded sequence for this player.
        other = ForgeHost.joinServer(UUID.randomUUID(), "Other");
    }

    private boolean seenCrawling() {
        return CrawlStateManager.isCrawling(ForgeHost.client.level.getPlayerByUUID(other.getUUID()));
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            ForgeHost.tick();
        }
    }

    @Test
    void anotherPlayersCrawlShowsOnThisClientAndAnOlderSyncIsIgnored() {
        // Tracked first so the server sends the crawl sync to this client when the request is
        // handled.
        ForgeHost.track(other);
        new CrawlStatePacket(true).handle(other);
        assertTrue(seenCrawling());
        tick(1);
        assertEquals(Pose.SWIMMING, ForgeHost.client.level.getPlayerByUUID(other.getUUID()).getPose());

        // The server's first sync for this player was numbered 1, so a second sync numbered 1 is
        // stale and ignored.
        ClientCrawlHandler.handleServerStateSync(2, 1L, other.getUUID(), false);
        assertTrue(seenCrawling());
    }

    @Test
    void aSyncForAPlayerNotYetHereWaitsFortyTicksForIt() {
        // Other is not yet on the client, so the sync waits; tracked after exactly forty ticks, it
        // is still applied.
        ClientCrawlHandler.handleServerStateSync(2, 5L, other.getUUID(), true);
        tick(40);
        ForgeHost.track(other);
        tick(1);
        assertTrue(seenCrawling());

        ServerPlayer late = ForgeHost.joinServer(UUID.randomUUID(), "Late");
        ClientCrawlHandler.handleServerStateSync(2, 5L, late.getUUID(), true);
        // Forty-one ticks is one too many, so Late's waiting sync is dropped before Late appears.
        tick(41);
        ForgeHost.track(late);
        tick(1);
        assertFalse(CrawlStateManager.isCrawling(ForgeHost.client.level.getPlayerByUUID(late.getUUID())));
    }

    @Test
    void aSyncThatArrivesBeforeTheWorldLoadsAlsoWaitsOnlyFortyTicks() {
        ClientLevel world = ForgeHost.client.level;
        LocalPlayer me = ForgeHost.client.player;
        ForgeHost.client.level = null;
        ForgeHost.client.player = null;
        // A hundred client ticks with no world run before the sync arrives, so any ticks counted
        // earlier cannot extend its wait.
        for (int i = 0; i < 100; i++) {
            TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
        }
        ClientCrawlHandler.handleServerStateSync(2, 5L, other.getUUID(), true);
        ForgeHost.client.level = world;
        ForgeHost.client.player = me;
        // After the world returns, the forty-tick limit still holds, so the player tracked after
        // forty-one ticks is seen standing.
        tick(41);
        ForgeHost.track(other);
        tick(1);
        assertFalse(seenCrawling());
    }

    @Test
    void startingToTrackACrawlingPlayerTellsThisClient() {
        CrawlStateManager.setCrawling(other, true);
        // The wait outlasts any pending sync, so only the sync sent when tracking starts can make
        // the client see the crawl.
        tick(41);
        ForgeHost.track(other);
        assertTrue(seenCrawling());
    }

    @Test
    void bothSidesForgetALoggedOutPlayersSequence() {
        ForgeHost.track(other);
        new CrawlStatePacket(true).handle(other);
        ForgeHost.logOut(other);
        // Twenty ticks after the logout, both sides have forgotten this player's sequence.
        tick(20);

        // Rejoining with the same UUID restarts the server's numbering at 1, and the client
        // accepts it because its record was pruned.
        other = ForgeHost.joinServer(other.getUUID(), "Other");
        ForgeHost.track(other);
        new CrawlStatePacket(true).handle(other);
        assertTrue(seenCrawling());
        // the sync just accepted was numbered 1 again, so 2 is newer
        ClientCrawlHandler.handleServerStateSync(2, 2L, other.getUUID(), false);
        assertFalse(seenCrawling());
    }

    @Test
    void anotherProtocolVersionIsRefusedOnEitherSideAndLogged() {
        // The client is marked crawling first, so the check below shows the server's refusal of
        // protocol 3 resets the client's own state.
        CrawlStateManager.setCrawling(ForgeHost.client.player, true);
        String log = CrawlOnDemandForgeTest.stderrOf(() -> NetworkManager.sendToServer(new CrawlStatePacket(3, true)));
        assertTrue(log.contains("Rejected crawl request from Player"), log);
        assertFalse(CrawlStateManager.isCrawling(ForgeHost.serverPlayer));
        assertFalse(CrawlStateManager.isCrawling(ForgeHost.client.player));

        log = CrawlOnDemandForgeTest.stderrOf(
                () -> ClientCrawlHandler.handleServerStateSync(3, 9L, ForgeHost.serverPlayer.getUUID(), true));
        assertTrue(log.contains("Rejected crawl sync"), log);
        assertFalse(CrawlStateManager.isCrawling(ForgeHost.client.player));

        // Connecting to a peer whose channel is present but on protocol 3 fails, and the log names
        // both versions.
        log = CrawlOnDemandForgeTest.stderrOf(() -> assertFalse(ForgeHost.connect(Channel.VersionTest.Status.PRESENT, 3)));
        assertTrue(log.contains("Rejected Forge server channel with protocol mismatch (received protocol 3, expected 2)"), log);
    }
}
