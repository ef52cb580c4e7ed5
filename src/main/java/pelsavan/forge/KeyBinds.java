/*
 * Registers the zoom key during FML initialisation, defaulting to Z in the misc category; the code
 * spliced from ASMTemplate reads zoomKey, which stays null until init runs.
 */
package pelsavan.forge;

import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;

import org.lwjgl.input.Keyboard;

@Mod(modid = "EAZY-ZOOM_", name = "EAZY-ZOOM_INGAME_KEYBINDER", version = "0.0.0")
public class KeyBinds
{
    public static KeyBinding zoomKey;

    @Mod.EventHandler
    public void init(FMLInitializationEvent event)
    {
    	zoomKey = new KeyBinding("Zoom Key", Keyboard.KEY_Z, "key.categories.misc");
    	ClientRegistry.registerKeyBinding(zoomKey);
    }
}
