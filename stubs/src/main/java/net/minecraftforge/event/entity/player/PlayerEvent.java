// Stand-in for Forge's PlayerEvent (not served here): a player starts tracking an entity, or logs out.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.bus.EventBus;

public abstract class PlayerEvent {
    private final Player player;

    protected PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() {
        return player;
    }

    public static final class StartTracking extends PlayerEvent {
        public static final EventBus<StartTracking> BUS = new EventBus<>();
        private final Entity target;

        public StartTracking(Player player, Entity target) {
            super(player);
            this.target = target;
        }

        public Entity getTarget() {
            return target;
        }
    }

    public static final class PlayerLoggedOutEvent extends PlayerEvent {
        public static final EventBus<PlayerLoggedOutEvent> BUS = new EventBus<>();

        public PlayerLoggedOutEvent(Player player) {
            super(player);
        }
    }
}
