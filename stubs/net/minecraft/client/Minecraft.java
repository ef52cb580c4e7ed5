// Stand-in for Minecraft 1.8's client.
package net.minecraft.client;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.settings.GameSettings;

public class Minecraft
{
	/* the open screen, or null */
	public GuiScreen field_71462_r;
	public GameSettings field_71474_y = new GameSettings();
}
