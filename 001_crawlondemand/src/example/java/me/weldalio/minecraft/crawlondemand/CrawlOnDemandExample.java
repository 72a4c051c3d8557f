/*
 * Drives the Forge build of the mod from command-line words. It starts the mod on the host with
 * its common, client and network classes, makes a world and finds the toggle and hold mappings.
 * Each word then becomes one event: a key press, a ground or sleep change on both copies of the
 * local player, a screen opened or closed, a second tracked player, or that player's crawl
 * request. Each handled word is followed by one host tick and a printout; unknown words, and
 * other-crawl before any other player exists, skip both.
 */
package me.weldalio.minecraft.crawlondemand;

import java.util.UUID;
import java.util.function.Consumer;

import host.ForgeHost;
import me.weldalio.minecraft.crawlondemand.network.CrawlStatePacket;
import me.weldalio.minecraft.crawlondemand.platform.CrawlStateManager;
import me.weldalio.minecraft.crawlondemand.platform.ForgeNetworkHelper;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * Starts the mod in the stand-in Forge, then plays each word as a host event followed by a game tick and
 * prints what the players would see.
 */
public final class CrawlOnDemandExample {

    private CrawlOnDemandExample() {}

    public static void main(String[] words) throws Exception {
        ForgeHost.startMod(CrawlOnDemandForge.class, CrawlOnDemandForgeClient.class, ForgeNetworkHelper.class);
        ForgeHost.newWorld();
        // Looked up by name in the stub registry, which is filled while startMod runs the client
        // class.
        KeyMapping toggleKey = KeyMapping.ALL.get("key.crawlondemand.toggle_crawl");
        KeyMapping holdKey = KeyMapping.ALL.get("key.crawlondemand.crawl");
        ServerPlayer other = null;

        for (String word : words) {
            switch (word) {
                case "toggle" -> {
                    // Press and release in the same word, so the key is up again by the tick but
                    // one click is still queued for consumeClick, like a single tap.
                    toggleKey.press();
                    toggleKey.release();
                }
                // The key stays down (isDown true) through every later tick until a release word.
                case "hold" -> holdKey.press();
                case "release" -> holdKey.release();
                // Changes nothing, so the word only advances the game by one tick.
                case "tick" -> {
                }
                // The same change goes to the client's and the server's player so both sides agree
                // on the player's state.
                case "air", "ground" -> onBothSides(player -> player.onGround = word.equals("ground"));
                case "sleep", "wake" -> onBothSides(player -> player.sleeping = word.equals("sleep"));
                case "screen" -> ForgeHost.client.screen = new Screen();
                case "close" -> ForgeHost.client.screen = null;
                case "other" -> {
                    other = ForgeHost.joinServer(UUID.randomUUID(), "Other");
                    ForgeHost.track(other);
                }
                case "other-crawl" -> {
                    if (other == null) {
                        System.out.println("skipped other-crawl: no other player yet");
                        // continue skips the tick and the printout for this word.
                        continue;
                    }
                    // what the server does with that player's crawl request
                    new CrawlStatePacket(true).handle(other);
                }
                default -> {
                    System.out.println("skipped unknown word: " + word);
                    continue;
                }
            }
            ForgeHost.tick();
            print(word, other);
        }
    }

    private static void onBothSides(Consumer<Player> change) {
        change.accept(ForgeHost.client.player);
        change.accept(ForgeHost.serverPlayer);
    }

    private static void print(String word, ServerPlayer other) {
        ServerPlayer onServer = ForgeHost.serverPlayer;
        System.out.println(word + ":");
        System.out.println("  client: " + describe(ForgeHost.client.player));
        System.out.println("  server: " + describe(onServer) + ", locator range "
                + onServer.getAttribute(Attributes.WAYPOINT_TRANSMIT_RANGE).getValue());
        if (other != null) {
            Player seen = ForgeHost.client.level.getPlayerByUUID(other.getUUID());
            System.out.println("  other player as this client sees it: "
                    + (CrawlStateManager.isCrawling(seen) ? "crawling" : "not crawling") + ", pose " + seen.getPose());
        }
    }

    private static String describe(Player player) {
        return (CrawlStateManager.isCrawling(player) ? "crawling" : "not crawling")
                + ", pose " + player.getPose()
                + ", name tag " + (player.isDiscrete() ? "hidden" : "shown");
    }
}
