/*
 * Drives the Fabric build of the mod from command-line words. It runs the mods' entrypoints on the
 * host, makes a world and finds the toggle and hold bindings. Each word then becomes a key press
 * or release, a ground or sleep change on both copies of the local player, or a screen opened or
 * closed. One host tick runs after each handled word, and then both players' crawl state, pose and
 * name tag are printed; unknown words skip both.
 */
package me.weldalio.minecraft.crawlondemand;

import java.util.function.Consumer;

import host.FabricHost;
import me.weldalio.minecraft.crawlondemand.platform.CrawlStateManager;

import net.minecraft.class_1657;
import net.minecraft.class_304;
import net.minecraft.class_4050;

/**
 * Starts the mod in the stand-in Fabric, then plays each word as a host event followed by a game tick and
 * prints what the player would see.
 */
public final class CrawlOnDemandFabricExample {

    private CrawlOnDemandFabricExample() {}

    public static void main(String[] words) throws Exception {
        FabricHost.startMods();
        FabricHost.newWorld();
        // ALL holds the bindings registered through KeyBindingHelper while startMods ran the
        // client entrypoints.
        class_304 toggleKey = class_304.ALL.get("key.crawlondemand.toggle_crawl");
        class_304 holdKey = class_304.ALL.get("key.crawlondemand.crawl");

        for (String word : words) {
            switch (word) {
                case "toggle" -> {
                    toggleKey.press();
                    toggleKey.release();
                }
                case "hold" -> holdKey.press();
                case "release" -> holdKey.release();
                case "tick" -> {
                }
                // Both copies of the player get the same value so client and server agree.
                case "air", "ground" -> onBothSides(player -> player.onGround = word.equals("ground"));
                case "sleep", "wake" -> onBothSides(player -> player.sleeping = word.equals("sleep"));
                case "screen" -> FabricHost.client.field_1755 = "a screen";
                case "close" -> FabricHost.client.field_1755 = null;
                default -> {
                    System.out.println("skipped unknown word: " + word);
                    // continue skips the tick and the printout for this word.
                    continue;
                }
            }
            FabricHost.tick();
            System.out.println(word + ":");
            System.out.println("  client: " + describe(FabricHost.client.field_1724));
            System.out.println("  server: " + describe(FabricHost.serverPlayer));
        }
    }

    private static void onBothSides(Consumer<class_1657> change) {
        change.accept(FabricHost.client.field_1724);
        change.accept(FabricHost.serverPlayer);
    }

    private static String describe(class_1657 player) {
        return (CrawlStateManager.isCrawling(player) ? "crawling" : "not crawling")
                + ", pose " + (player.method_18376() == class_4050.field_18079 ? "swimming" : "standing")
                + ", name tag " + (player.isDiscrete() ? "hidden" : "shown");
    }
}
