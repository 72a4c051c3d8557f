// Stand-in for Minecraft's EntityPose, intermediary name class_4050 (not served here).
package net.minecraft;

public enum class_4050 {
    /** STANDING */
    field_18076,
    /** SWIMMING */
    field_18079,
    /** CROUCHING */
    field_18081
}
