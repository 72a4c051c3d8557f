// Stand-in for Minecraft's InputConstants (not served here): the key actions, as GLFW numbers them.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int RELEASE = 0;
    public static final int PRESS = 1;

    private InputConstants() {}
}
