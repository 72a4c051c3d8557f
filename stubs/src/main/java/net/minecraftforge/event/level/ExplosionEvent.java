// Stand-in for Forge's ExplosionEvent (not served here): Detonate is posted before an explosion breaks its blocks.
package net.minecraftforge.event.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Explosion;
import net.minecraftforge.eventbus.api.bus.EventBus;

public abstract class ExplosionEvent {
    private final Explosion explosion;

    protected ExplosionEvent(Explosion explosion) {
        this.explosion = explosion;
    }

    public Explosion getExplosion() {
        return explosion;
    }

    /**
     * Carries only the explosion in this stub, while Forge's Detonate also holds the level and the
     * affected entities, which getAffectedEntities() returns.
     */
    public static final class Detonate extends ExplosionEvent {
        public static final EventBus<Detonate> BUS = new EventBus<>();

        public Detonate(Explosion explosion) {
            super(explosion);
        }

        public List<BlockPos> getAffectedBlocks() {
            return getExplosion().getToBlow();
        }
    }
}
