/*
 * Holds the creeper explosion rules: a fixed radius for each powered state, and emptying the
 * affected list when the source is a creeper.
 */
package me.weldalio.minecraft.nocreeperexplosion;

import java.util.List;

/**
 * Keeps the mod's core explosion-prevention behavior in one place.
 */
public final class ExplosionRules {
    private static final float NORMAL_CREEPER_RADIUS = 3.0F;
    private static final float POWERED_CREEPER_RADIUS = 6.0F;

    private ExplosionRules() {}

    public static float getExplosionRadius(boolean powered) {
        return powered ? POWERED_CREEPER_RADIUS : NORMAL_CREEPER_RADIUS;
    }

    public static boolean clearAffectedBlocks(boolean sourceIsCreeper, List<?> affectedBlocks) {
        if (!sourceIsCreeper) {
            return false;
        }

        // Clears in place so the caller's own list ends up empty; an unmodifiable list would throw
        // here.
        affectedBlocks.clear();
        return true;
    }
}
