/*
 * Shared logic that decides from an explosion's source entity whether its affected-block list
 * should be emptied, and logs startup.
 */
package me.weldalio.minecraft.nocreeperexplosion;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Creeper;

/**
 * Contains the mod's shared logic.
 */
public final class CommonClass {
    private CommonClass() {}

    public static void init() {
        Constants.LOG.info("{} initialized.", Constants.MOD_NAME);
    }

    public static boolean clearAffectedBlocksIfCreeper(Entity source, List<?> affectedBlocks) {
        return ExplosionRules.clearAffectedBlocks(isCreeperExplosion(source), affectedBlocks);
    }

    public static boolean isCreeperExplosion(Entity source) {
        // A null source fails instanceof, so explosions without a source entity keep their blocks.
        return source instanceof Creeper;
    }
}
