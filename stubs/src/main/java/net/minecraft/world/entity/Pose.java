// Stand-in for Minecraft's Pose (not served here).
package net.minecraft.world.entity;

/**
 * Only three poses here; Minecraft's enum has more, such as SLEEPING.
 */
public enum Pose {
    STANDING,
    CROUCHING,
    SWIMMING
}
