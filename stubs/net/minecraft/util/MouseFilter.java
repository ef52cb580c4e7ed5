// Stand-in for Minecraft 1.8's mouse filter.
package net.minecraft.util;

public class MouseFilter
{
}
