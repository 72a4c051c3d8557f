/*
 * Checks that, after the mod starts, a creeper's explosion returns no broken blocks while any
 * other entity's breaks every block in reach, and that ExplosionRules gives twice the radius when
 * the creeper is powered.
 */
package me.weldalio.minecraft.nocreeperexplosion;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import host.ForgeHost;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Explosion;
import org.junit.jupiter.api.Test;

class NoCreeperExplosionTest {
    private static final List<BlockPos> BLOCKS = List.of(new BlockPos(0, 64, 0), new BlockPos(1, 64, 0));

    @Test
    void creeperExplosionsBreakNoBlocksAndOthersBreakTheirs() throws Exception {
        // No subscriber classes are passed, so only the mod's constructor and the key mapping
        // event run.
        ForgeHost.startMod(NoCreeperExplosion.class);

        assertEquals(List.of(), new Explosion(new Creeper(), BLOCKS).explode());
        // The full list comes back in the same order, so a plain entity's explosion drops none of
        // its blocks.
        assertEquals(BLOCKS, new Explosion(new Entity(), BLOCKS).explode());
    }

    @Test
    void poweredCreepersHaveTwiceTheRadius() {
        // Exact float comparison holds because these are literal values.
        assertEquals(3.0F, ExplosionRules.getExplosionRadius(false));
        assertEquals(6.0F, ExplosionRules.getExplosionRadius(true));
    }
}
