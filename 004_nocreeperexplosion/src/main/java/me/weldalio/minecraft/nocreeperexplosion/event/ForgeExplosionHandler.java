/*
 * Receives each explosion detonation event, passes the explosion's direct source entity and the
 * event's affected-block list to the shared rule, and logs at debug level when the blocks were
 * cleared.
 */
package me.weldalio.minecraft.nocreeperexplosion.event;

import me.weldalio.minecraft.nocreeperexplosion.CommonClass;
import me.weldalio.minecraft.nocreeperexplosion.Constants;

import net.minecraftforge.event.level.ExplosionEvent;

public final class ForgeExplosionHandler {
    private ForgeExplosionHandler() {}

    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        if (CommonClass.clearAffectedBlocksIfCreeper(event.getExplosion().getDirectSourceEntity(), event.getAffectedBlocks())) {
            Constants.LOG.debug("Prevented creeper explosion block damage");
        }
    }
}
