/*
 * Hooks the start of the player's pose update and, when
 * CrawlTransitionRules.shouldForceSwimmingPose approves, sets the swimming pose and cancels the
 * rest of the update. The crawl flag comes from CrawlStateManager. A crawling player whose state
 * fails ensureValidState falls through to the normal update.
 */
package me.weldalio.minecraft.crawlondemand.mixin;

import me.weldalio.minecraft.crawlondemand.platform.CrawlStateManager;
import me.weldalio.minecraft.crawlondemand.platform.CrawlTransitionRules;

import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public class PlayerPoseMixin {

    /**
     * Forces the swimming pose while crawling and skips the default pose update.
     */
    @Inject(method = "updatePlayerPose", at = @At("HEAD"), cancellable = true)
    public void updatePlayerPose(CallbackInfo event) {
        // The cast goes through Object because this class is not declared as a Player subtype. The
        // code runs as part of Player, so the cast succeeds.
        Player player = (Player) (Object) this;
        boolean crawling = CrawlStateManager.isCrawling(player);

        // A crawling player whose state fails ensureValidState returns here without cancelling, so
        // the default pose update still runs this tick.
        if (crawling && !CrawlStateManager.ensureValidState(player)) {
            return;
        }

        // The rule weighs the crawl flag against sleeping, riding, elytra gliding, dying, in-water
        // and swimming; the pose is forced only when it returns true.
        if (CrawlTransitionRules.shouldForceSwimmingPose(
            crawling,
            player.isSleeping(),
            player.isPassenger(),
            player.isFallFlying(),
            player.isDeadOrDying(),
            player.isInWater(),
            player.isSwimming()
        )) {
            player.setPose(Pose.SWIMMING);
            // Cancelling at HEAD keeps the rest of updatePlayerPose from overwriting the swimming
            // pose just set.
            event.cancel();
        }
    }
}
