// Stand-in for Minecraft 1.8's entity renderer: only its field of view.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.entity.Entity;
import net.minecraft.util.MouseFilter;

public class EntityRenderer
{
	public Minecraft mc;
	public MouseFilter mouseFilterXAxis = new MouseFilter();
	public MouseFilter mouseFilterYAxis = new MouseFilter();
	private float fovModifierHand = 1.0F;
	private float fovModifierHandPrev = 1.0F;

	public EntityRenderer(Minecraft mcIn, IResourceManager resourceManager)
	{
		this.mc = mcIn;
	}

	public float getFOVModifier(float partialTicks, boolean useFOVSetting)
	{
		Entity entity = new Entity();
		// Starts from a fixed 70, unlike Minecraft's, which starts from the player's FOV setting.
		float fov = 70.0F;
		if (useFOVSetting)
		{
			fov *= this.fovModifierHandPrev + (this.fovModifierHand - this.fovModifierHandPrev) * partialTicks;
		}
		return fov;
	}
}
