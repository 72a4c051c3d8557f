// Stand-in for Minecraft's Screen (not served here): an open screen (a menu, the chat, an inventory).
package net.minecraft.client.gui.screens;

public class Screen {
}
