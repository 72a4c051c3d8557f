// Stand-in for Minecraft's Creeper (not served here).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Entity;

public class Creeper extends Entity {
}
