// Stand-in for Minecraft 1.8's entity.
package net.minecraft.entity;

public class Entity
{
}
