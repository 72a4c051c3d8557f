// Stand-in for Minecraft's Explosion (not served here): explode() lets Forge's Detonate listeners change
// the affected blocks, then breaks those still listed.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.level.ExplosionEvent;

public class Explosion {
    private final Entity directSource;
    private final List<BlockPos> toBlow;

    public Explosion(Entity directSource, List<BlockPos> blocksInReach) {
        this.directSource = directSource;
        this.toBlow = new ArrayList<>(blocksInReach);
    }

    public Entity getDirectSourceEntity() {
        return directSource;
    }

    public List<BlockPos> getToBlow() {
        return toBlow;
    }

    /** @return the blocks that break */
    public List<BlockPos> explode() {
        ExplosionEvent.Detonate.BUS.post(new ExplosionEvent.Detonate(this));
        // This only returns the list; no block breaks and no entity is hurt.
        return List.copyOf(toBlow);
    }
}
