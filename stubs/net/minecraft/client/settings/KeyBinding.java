// Stand-in for Minecraft 1.8's key binding.
package net.minecraft.client.settings;

public class KeyBinding
{
	public final String description;
	public final String category;
	private final int keyCode;

	/**
	 * Unlike Minecraft's, this constructor adds the binding to no global list.
	 */
	public KeyBinding(String description, int keyCode, String category)
	{
		this.description = description;
		this.keyCode = keyCode;
		this.category = category;
	}

	/* a mouse button is its number - 100 */
	public int func_151463_i()
	{
		return keyCode;
	}
}
