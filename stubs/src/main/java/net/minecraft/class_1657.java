// Stand-in for Minecraft's PlayerEntity, intermediary name class_1657 (not served here): sleeping and gliding
// as the host sets them; each tick updates the pose, which the game plainly sets to standing here.
package net.minecraft;

public class class_1657 extends class_1297 {
    public boolean sleeping;
    public boolean fallFlying;

    /** isSleeping */
    public boolean method_6113() {
        return sleeping;
    }

    /** isFallFlying */
    public boolean method_6128() {
        return fallFlying;
    }

    public void tick() {
        updatePlayerPose();
    }

    protected void updatePlayerPose() {
        // Always standing, unlike the game, which picks other poses when sleeping or gliding.
        method_18380(class_4050.field_18076);
    }
}
