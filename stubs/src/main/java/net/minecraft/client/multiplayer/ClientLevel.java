// Stand-in for Minecraft's ClientLevel (not served here): the level as the client sees it.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
}
