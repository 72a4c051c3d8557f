/*
 * Calls Gui's screen method through a Mixin invoker, returning the Screen it yields.
 */
package me.weldalio.minecraft.crawlondemand.mixin.client;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Gui.class)
public interface GuiScreenAccessor {
   @Invoker("screen")
   Screen crawlondemand$getScreen();
}
