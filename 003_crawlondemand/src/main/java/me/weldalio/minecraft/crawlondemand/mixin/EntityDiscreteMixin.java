/*
 * Hooks the return of isDiscrete on class_1297 and, for class_1657 instances only, may force the
 * result to true. CrawlVisibilityRules.shouldForceDiscrete makes the decision from four inputs:
 * the original result, the hideNameTagWhileCrawling config flag, whether the pose equals
 * field_18079, and method_5799.
 */
package me.weldalio.minecraft.crawlondemand.mixin;

import me.weldalio.minecraft.crawlondemand.config.CrawlConfig;
import me.weldalio.minecraft.crawlondemand.logic.CrawlVisibilityRules;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public class EntityDiscreteMixin {

    @Inject(method = "isDiscrete()Z", at = @At("RETURN"), cancellable = true)
    private void crawlondemand$isDiscrete(CallbackInfoReturnable<Boolean> callback) {
        if ((Object) this instanceof class_1657 player) {
            boolean shouldForceDiscrete = CrawlVisibilityRules.shouldForceDiscrete(
                    callback.getReturnValue(),
                    CrawlConfig.get().hideNameTagWhileCrawling,
                    player.method_18376() == class_4050.field_18079,
                    player.method_5799()
            );

            // The result only ever changes from false to true. When the rule says no, the original
            // value is returned unchanged.
            if (shouldForceDiscrete) {
                callback.setReturnValue(true);
            }
        }
    }
}
