/*
 * Makes a player count as discrete while crawling, but only when the hide-name-tag option is on
 * and the transition rules approve from the crawl, ground, water and swimming state. It runs after
 * the original check returns and only ever turns a false result into true.
 */
package me.weldalio.minecraft.crawlondemand.mixin;

import me.weldalio.minecraft.crawlondemand.config.CrawlConfig;
import me.weldalio.minecraft.crawlondemand.platform.CrawlStateManager;
import me.weldalio.minecraft.crawlondemand.platform.CrawlTransitionRules;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public class DiscreteWhenCrawlingMixin {

    @Inject(method = "isDiscrete", at = @At("RETURN"), cancellable = true)
    public void isDiscrete(CallbackInfoReturnable<Boolean> cir) {
        if (cir.getReturnValue()) return;

        // The mixin targets Entity, so the cast through Object is needed to test for a player;
        // other entities keep the original result.
        if ((Object) this instanceof Player player) {
            if (!CrawlConfig.get().hideNameTagWhileCrawling) return;
            if (CrawlTransitionRules.shouldHideNameTagWhileCrawling(
                    CrawlStateManager.isCrawling(player),
                    player.onGround(),
                    player.isInWater(),
                    player.isSwimming())) {
                cir.setReturnValue(true);
            }
        }
    }
}
