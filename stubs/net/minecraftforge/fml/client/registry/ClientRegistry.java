// Stand-in for FML's client registry: keeps the key bindings the Controls screen lists.
package net.minecraftforge.fml.client.registry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.settings.KeyBinding;

public class ClientRegistry
{
	public static final List<KeyBinding> keyBindings = new ArrayList<KeyBinding>();

	/**
	 * Appends here, where FML's adds the binding to the game settings' key array.
	 */
	public static void registerKeyBinding(KeyBinding key)
	{
		keyBindings.add(key);
	}
}
