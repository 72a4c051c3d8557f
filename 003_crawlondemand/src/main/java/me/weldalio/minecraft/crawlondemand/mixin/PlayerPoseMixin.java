/*
 * Runs at the head of updatePlayerPose on class_1657 and only acts on players that
 * CrawlStateManager reports as crawling. Each tick, CrawlTransitionRules checks three player
 * flags. If the pose is not allowed, crawling is switched off and the normal pose update runs.
 * Otherwise the pose is set to field_18079 and the normal update is skipped.
 */
package me.weldalio.minecraft.crawlondemand.mixin;

import me.weldalio.minecraft.crawlondemand.logic.CrawlTransitionRules;
import me.weldalio.minecraft.crawlondemand.platform.CrawlStateManager;

import net.minecraft.class_1657;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public class PlayerPoseMixin {

    /**
     * This method is responsible for changing the player's pose to a crawl pose and cancel any other pose updates.
     *
     * @param event The Mixin callback.
     */
    @Inject(method = "updatePlayerPose", at = @At("HEAD"), cancellable = true)
    public void updatePlayerPose(CallbackInfo event) {
        class_1657 player = (class_1657) (Object) this;

        boolean crawling = CrawlStateManager.isCrawling(player);
        if (crawling) {
            if (!CrawlTransitionRules.canUseCrawlPose(
                    player.method_6113(),
                    player.method_5765(),
                    player.method_6128()
            )) {
                CrawlStateManager.setCrawling(player, false);
                // Returning without cancelling lets the normal pose logic run in this same call,
                // so the player leaves the crawl pose right away.
                return;
            }
            player.method_18380(class_4050.field_18079);
            // Cancelling stops the normal pose logic, which would otherwise overwrite the pose
            // just set.
            event.cancel();
        }
    }
}
