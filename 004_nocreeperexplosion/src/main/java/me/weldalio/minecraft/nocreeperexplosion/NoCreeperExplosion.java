/*
 * Entry point built by the mod loader; it logs startup, then subscribes the detonate handler so
 * every explosion detonation event reaches it.
 */
package me.weldalio.minecraft.nocreeperexplosion;

import me.weldalio.minecraft.nocreeperexplosion.event.ForgeExplosionHandler;

import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.fml.common.Mod;

@Mod(Constants.MOD_ID)
public class NoCreeperExplosion {
    public NoCreeperExplosion() {
        CommonClass.init();
        ExplosionEvent.Detonate.BUS.addListener(ForgeExplosionHandler::onExplosionDetonate);
    }
}
