// Stand-in for Minecraft's Attributes (not served here): the attribute ids that the mods read.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

public final class Attributes {
    public static final Identifier WAYPOINT_TRANSMIT_RANGE = Identifier.fromNamespaceAndPath("minecraft", "waypoint_transmit_range");

    private Attributes() {}
}
