// Stand-in for Minecraft 1.8's game settings.
package net.minecraft.client.settings;

public class GameSettings
{
	/* smooth camera */
	public boolean field_74326_T;
}
