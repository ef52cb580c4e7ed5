/*
 * Integration tests that start the built jar through Launch, capture what it prints, and check the
 * mod line, the key line and the field of view reported for each simulated frame. System.out is
 * swapped for an in-memory buffer before each test and put back after, so the asserts read
 * Launch's and the mod's output. The last test calls Transformer directly and checks that it
 * returns the very same array for a class it does not target and when its template cannot be read.
 */
package pelsavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.common.io.ByteStreams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import net.minecraft.client.settings.KeyBinding;
import net.minecraft.launchwrapper.Launch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pelsavan.forge.KeyBinds;

/* The built mod jar, loaded through the stand-in Forge client. */
public class EazyZoomIT
{
	private static final File JAR = new File("target/eazy-zoom-0.0.0.jar");
	private static final String NORMAL = "fov 70.0, smooth camera off";
	/**
	 * 17.5 is the stub renderer's fixed 70.0 divided by 4, with the smooth camera switched on
	 * while zooming.
	 */
	private static final String ZOOMED = "fov 17.5, smooth camera on";
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Before
	public void capture()
	{
		// Launch prints through System.out, so its lines land in out for the asserts to search.
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restore()
	{
		// Restored so that later tests and the runner write to the real console again.
		System.setOut(stdout);
	}

	@Test
	public void coremodIsTheActiveContainer() throws Exception
	{
		Launch.start(JAR);
		assertTrue(out.toString().contains("mod EAZY-ZOOM, EAZY ZOOM for Forge, 0.0.0, active"));
	}

	@Test
	public void modRegistersZoomKey() throws Exception
	{
		Launch.start(JAR);
		// 44 is KEY_Z in the Keyboard stub, the zoom key's default binding.
		assertTrue(out.toString().contains("key Zoom Key, 44, key.categories.misc"));
	}

	@Test
	public void holdingZoomKeyQuartersFieldOfView() throws Exception
	{
		Object renderer = Launch.start(JAR);
		// Kept so that its identity can be compared after zooming ends.
		Object filter = renderer.getClass().getField("mouseFilterXAxis").get(renderer);
		assertEquals(NORMAL, Launch.frame(renderer, ""));
		assertEquals(ZOOMED, Launch.frame(renderer, "Z"));
		assertEquals(NORMAL, Launch.frame(renderer, ""));
		// By the time zooming ends, the renderer holds a different MouseFilter object in this
		// field.
		assertNotSame(filter, renderer.getClass().getField("mouseFilterXAxis").get(renderer));
	}

	@Test
	public void zoomOnlyInGameAndOnTheBoundKeyOrButton() throws Exception
	{
		Object renderer = Launch.start(JAR);
		// Z is held but a screen is open, so the frame must not zoom.
		assertEquals(NORMAL, Launch.frame(renderer, "Z screen"));
		// The stub keeps mouse buttons as number - 100, so 1 - 100 = -99 binds mouse button 1,
		// which the "BUTTON1" frame below holds.
		KeyBinds.zoomKey = new KeyBinding("Zoom Key", 1 - 100, "key.categories.misc");
		assertEquals(ZOOMED, Launch.frame(renderer, "BUTTON1"));
		// Once the binding has moved to the mouse button, Z alone no longer zooms.
		assertEquals(NORMAL, Launch.frame(renderer, "Z"));
	}

	@Test
	public void otherClassesAndMissingTemplateLeaveBytesUnchanged() throws Exception
	{
		byte[] bytes = ByteStreams.toByteArray(Launch.class.getResourceAsStream("/net/minecraft/client/renderer/EntityRenderer.class"));
		assertSame(bytes, new Transformer().transform("bsu", "net.minecraft.client.Minecraft", bytes));
		// pom.xml is not a jar, so the template class cannot be read from it.
		Transformer.location = new File("pom.xml");
		assertSame(bytes, new Transformer().transform("cji", "net.minecraft.client.renderer.EntityRenderer", bytes));
		assertTrue(out.toString().contains("Template class not found."));
	}
}
