// Stand-in for FML's mod container of a coremod.
package net.minecraftforge.fml.common;

import com.google.common.eventbus.EventBus;

public class DummyModContainer
{
	private final ModMetadata metadata;
	private boolean enabled;

	public DummyModContainer(ModMetadata metadata)
	{
		this.metadata = metadata;
	}

	public ModMetadata getMetadata()
	{
		return metadata;
	}

	public void setEnabledState(boolean enabled)
	{
		this.enabled = enabled;
	}

	/* whether the mod is active */
	public boolean registerBus(EventBus bus, LoadController controller)
	{
		return enabled;
	}
}
