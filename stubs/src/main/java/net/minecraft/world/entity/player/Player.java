// Stand-in for Minecraft's Player (not served here): a named player in a level; each tick updates its pose,
// which the game plainly sets to STANDING here.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;

    public Player(Level level, UUID uuid, String name) {
        this.level = level;
        this.uuid = uuid;
        this.name = name;
        // The only attribute here, so getAttribute gives null for any other.
        attributes.put(Attributes.WAYPOINT_TRANSMIT_RANGE, new AttributeInstance(6.0E7));
    }

    public String getScoreboardName() {
        return name;
    }

    public void tick() {
        updatePlayerPose();
    }

    protected void updatePlayerPose() {
        setPose(Pose.STANDING);
    }
}
