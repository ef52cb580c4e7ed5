// Stand-in for the client's launch: LaunchWrapper, FML's coremod and mod loading, and the render loop.
package net.minecraft.launchwrapper;

import com.google.common.eventbus.EventBus;
import com.google.common.io.ByteStreams;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.DummyModContainer;
import net.minecraftforge.fml.common.LoadController;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.ModMetadata;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.RemappingClassAdapter;
import org.objectweb.asm.commons.SimpleRemapper;

public class Launch
{
	/* Minecraft 1.8's names: a class, then its members, each before its obfuscated name */
	private static final String[][] NAMES = {
		{"net/minecraft/client/renderer/EntityRenderer", "cji", "mc", "h", "mouseFilterXAxis", "o",
			"mouseFilterYAxis", "p", "getFOVModifier", "a"},
		{"net/minecraft/client/Minecraft", "bsu", "field_71462_r", "m", "field_71474_y", "t"},
		{"net/minecraft/client/settings/GameSettings", "bto", "field_74326_T", "aB"},
		{"net/minecraft/client/settings/KeyBinding", "bsr", "func_151463_i", "i"},
		{"net/minecraft/util/MouseFilter", "uz"}, {"net/minecraft/client/gui/GuiScreen", "bxf"},
		{"net/minecraft/entity/Entity", "wv"}, {"net/minecraft/client/resources/IResourceManager", "cvk"}};
	private static final Map<String, String> OBF = new HashMap<String, String>();
	private static final Map<String, String> DEOBF = new HashMap<String, String>();
	private static final Minecraft mc = new Minecraft();

	static
	{
		for (String[] row : NAMES)
		{
			for (int i = 0; i < row.length; i += 2)
			{
				OBF.put((i == 0 ? "" : row[0] + ".") + row[i], row[i + 1]);
				DEOBF.put((i == 0 ? "" : row[1] + ".") + row[i + 1], row[i]);
			}
		}
	}

	/**
	 * Takes a mod jar path and then renders one frame per line read from standard input, unlike
	 * LaunchWrapper's main, which takes the game's launch arguments and starts the client.
	 */
	public static void main(String[] args) throws Exception
	{
		Object renderer = start(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine())
			System.out.println(frame(renderer, line));
	}

	/* loads the mod jar as Forge does and gives the game's EntityRenderer */
	public static Object start(File jar) throws Exception
	{
		JarFile file = new JarFile(jar);
		Attributes manifest = file.getManifest().getMainAttributes();
		ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Launch.class.getClassLoader());
		IFMLLoadingPlugin plugin = (IFMLLoadingPlugin) loader.loadClass(manifest.getValue("FMLCorePlugin")).newInstance();
		plugin.injectData(Collections.<String, Object>singletonMap("coremodLocation", jar));
		DummyModContainer container = (DummyModContainer) loader.loadClass(plugin.getModContainerClass()).newInstance();
		boolean active = container.registerBus(new EventBus(), new LoadController());
		ModMetadata meta = container.getMetadata();
		System.out.println("mod " + meta.modId + ", " + meta.name + ", " + meta.version + (active ? ", active" : ", inactive"));

		boolean mods = "true".equals(manifest.getValue("FMLCorePluginContainsFMLMod"));
		for (JarEntry entry : Collections.list(file.entries()))
		{
			String name = entry.getName();
			if (!mods || !name.endsWith(".class"))
				continue;
			Class<?> c = loader.loadClass(name.replace(".class", "").replace('/', '.'));
			Mod mod = c.getAnnotation(Mod.class);
			if (mod == null)
				continue;
			System.out.println("mod " + mod.modid() + ", " + mod.name() + ", " + mod.version());
			Object instance = c.newInstance();
			for (Method m : c.getMethods())
			{
				if (m.isAnnotationPresent(Mod.EventHandler.class))
					m.invoke(instance, new FMLInitializationEvent());
			}
		}
		file.close();
		for (KeyBinding key : ClientRegistry.keyBindings)
			System.out.println("key " + key.description + ", " + key.func_151463_i() + ", " + key.category);

		String name = "net.minecraft.client.renderer.EntityRenderer";
		byte[] bytes = remap(ByteStreams.toByteArray(Launch.class.getResourceAsStream("/" + name.replace('.', '/') + ".class")), OBF);
		for (String transformer : plugin.getASMTransformerClass())
			bytes = ((IClassTransformer) loader.loadClass(transformer).newInstance()).transform("cji", name, bytes);
		final byte[] game = remap(bytes, DEOBF);
		Class<?> c = new ClassLoader(loader)
		{
			Class<?> define()
			{
				return defineClass(null, game, 0, game.length);
			}
		}.define();
		return c.getConstructor(Minecraft.class, IResourceManager.class).newInstance(mc, null);
	}

	/* one rendered frame: the keys held by LWJGL name, BUTTONn for a mouse button, and screen if one is open */
	public static String frame(Object renderer, String line) throws Exception
	{
		mc.field_71462_r = line.contains("screen") ? new GuiScreen() : null;
		Keyboard.held.clear();
		Mouse.held.clear();
		for (String word : line.split(" "))
		{
			if (word.startsWith("BUTTON"))
				Mouse.held.add(Integer.valueOf(word.substring(6)));
			else
				Keyboard.held.add(Keyboard.getKeyIndex(word));
		}
		Object fov = renderer.getClass().getMethod("getFOVModifier", float.class, boolean.class).invoke(renderer, 1.0F, true);
		return "fov " + fov + ", smooth camera " + (mc.field_71474_y.field_74326_T ? "on" : "off");
	}

	private static byte[] remap(byte[] bytes, Map<String, String> names)
	{
		ClassWriter writer = new ClassWriter(0);
		new ClassReader(bytes).accept(new RemappingClassAdapter(writer, new SimpleRemapper(names)
		{
			@Override
			public String mapMethodName(String owner, String name, String desc)
			{
				return mapFieldName(owner, name, desc);
			}
		}), ClassReader.EXPAND_FRAMES);
		return writer.toByteArray();
	}
}
