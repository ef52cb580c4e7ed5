// Stand-in for FML's load controller.
package net.minecraftforge.fml.common;

public class LoadController
{
}
