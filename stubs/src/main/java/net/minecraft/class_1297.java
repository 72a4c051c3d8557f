// Stand-in for Minecraft's Entity, intermediary name class_1297 (not served here): the ground, water and
// riding state that the host sets, and the pose; isDiscrete() is true while crouching.
package net.minecraft;

public class class_1297 {
    public boolean onGround = true;
    public boolean touchingWater;
    public boolean hasVehicle;
    private class_4050 pose = class_4050.field_18076;

    /** isOnGround */
    public boolean method_24828() {
        return onGround;
    }

    /** isTouchingWater */
    public boolean method_5799() {
        return touchingWater;
    }

    /** hasVehicle */
    public boolean method_5765() {
        return hasVehicle;
    }

    /** getPose */
    public class_4050 method_18376() {
        return pose;
    }

    /** setPose */
    public void method_18380(class_4050 pose) {
        this.pose = pose;
    }

    public boolean isDiscrete() {
        return pose == class_4050.field_18081;
    }
}
