// Stand-in for Minecraft's ServerPlayerEntity, intermediary name class_3222 (not served here).
package net.minecraft;

public class class_3222 extends class_1657 {
}
