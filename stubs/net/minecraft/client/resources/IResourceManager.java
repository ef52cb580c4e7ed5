// Stand-in for Minecraft 1.8's resource manager.
package net.minecraft.client.resources;

public interface IResourceManager
{
}
