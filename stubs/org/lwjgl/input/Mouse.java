// Stand-in for LWJGL 2's mouse: the buttons the player holds, which the start sets.
package org.lwjgl.input;

import java.util.HashSet;
import java.util.Set;

public class Mouse
{
	public static final Set<Integer> held = new HashSet<Integer>();

	/**
	 * Unlike LWJGL, never throws when the mouse is not created.
	 */
	public static boolean isButtonDown(int button)
	{
		return held.contains(button);
	}
}
