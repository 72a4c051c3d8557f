// Stand-in for Minecraft's Entity (not served here): an entity in a level, with the ground, water and riding
// state that the host sets, and its pose; isDiscrete() is true while crouching.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class Entity {
    public boolean onGround = true;
    public boolean inWater;
    public boolean swimming;
    public boolean passenger;
    protected Level level;
    protected UUID uuid = UUID.randomUUID();
    private Pose pose = Pose.STANDING;

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public boolean onGround() {
        return onGround;
    }

    public boolean isInWater() {
        return inWater;
    }

    public boolean isSwimming() {
        return swimming;
    }

    public boolean isPassenger() {
        return passenger;
    }

    public Pose getPose() {
        return pose;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
    }

    public boolean isDiscrete() {
        return pose == Pose.CROUCHING;
    }
}
