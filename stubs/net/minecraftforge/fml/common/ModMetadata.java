// Stand-in for FML's mod metadata (mcmod.info).
package net.minecraftforge.fml.common;

import java.util.List;

public class ModMetadata
{
	public String modId, name, version, description, url, credits;
	public List<String> authorList;
}
