// Stand-in for FML's coremod loading plugin.
package net.minecraftforge.fml.relauncher;

import java.util.Map;

public interface IFMLLoadingPlugin
{
	String[] getASMTransformerClass();
	String getModContainerClass();
	String getSetupClass();
	void injectData(Map<String, Object> data);
	String getAccessTransformerClass();

	/**
	 * Lacks FML's runtime retention, so reflection cannot read it.
	 */
	@interface MCVersion
	{
		String value();
	}

	@interface TransformerExclusions
	{
		String[] value();
	}
}
