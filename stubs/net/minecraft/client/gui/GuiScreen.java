// Stand-in for Minecraft 1.8's GUI screen.
package net.minecraft.client.gui;

public class GuiScreen
{
}
