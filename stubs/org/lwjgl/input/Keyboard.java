// Stand-in for LWJGL 2's keyboard: the keys the player holds, which the start sets.
package org.lwjgl.input;

import java.util.HashSet;
import java.util.Set;

public class Keyboard
{
	public static final int KEY_NONE = 0;
	public static final int KEY_Z = 44;
	public static final Set<Integer> held = new HashSet<Integer>();

	/**
	 * Unlike LWJGL, which throws before the keyboard is created, this just checks held.
	 */
	public static boolean isKeyDown(int key)
	{
		return held.contains(key);
	}

	public static int getKeyIndex(String keyName)
	{
		try
		{
			return Keyboard.class.getField("KEY_" + keyName).getInt(null);
		}
		catch (ReflectiveOperationException e)
		{
			return KEY_NONE;
		}
	}
}
