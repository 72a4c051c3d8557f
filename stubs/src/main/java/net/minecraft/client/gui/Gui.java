// Stand-in for Minecraft's in-game Gui (not served here): screen() is the screen open now.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private final Minecraft minecraft;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    private Screen screen() {
        return minecraft.screen;
    }
}
