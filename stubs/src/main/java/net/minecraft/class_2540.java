// Stand-in for Minecraft's PacketByteBuf, intermediary name class_2540 (not served here): the same buffer as
// the Mojang-named stand-in FriendlyByteBuf.
package net.minecraft;

import net.minecraft.network.FriendlyByteBuf;

public class class_2540 extends FriendlyByteBuf {
}
