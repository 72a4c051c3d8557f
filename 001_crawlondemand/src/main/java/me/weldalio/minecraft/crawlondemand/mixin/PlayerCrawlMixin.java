/*
 * Adds a crawl flag to every Player, starting false, and fulfils ICrawlable by reading and writing
 * that flag directly, with no checks, syncing or side effects.
 */
package me.weldalio.minecraft.crawlondemand.mixin;

import me.weldalio.minecraft.crawlondemand.util.ICrawlable;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(Player.class)
public abstract class PlayerCrawlMixin implements ICrawlable {

    /**
     * Kept on the player object itself, so the flag lives and dies with that Player instance.
     */
    @Unique
    private boolean crawlondemand$crawling = false;

    @Override
    public boolean crawlondemand$isCrawling() {
        return crawlondemand$crawling;
    }

    @Override
    public void crawlondemand$setCrawling(boolean crawling) {
        crawlondemand$crawling = crawling;
    }
}
