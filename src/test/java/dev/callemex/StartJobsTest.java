/*
 * Tests what start-up sets up on each side. A client start must register the config, the gear
 * channel, four key bindings, two overlays placed after the hotbar, one GearLayer per player
 * renderer, the config screen and exactly nine event handlers. A dedicated server run in its own
 * class loader must register only GearNet, sync a nearby player, log one line and load no client
 * class. Settings and journal at the veilui paths are copied on the first start and never over
 * files that already exist.
 */
package dev.callemex;

import static org.junit.jupiter.api.Assertions.*;

import dev.callemex.client.journal.JournalData;
import dev.callemex.client.screen.ImmersionConfigScreen;
import dev.callemex.client.share.GearLayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.network.NetworkRegistry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import standin.GameHost;

class StartJobsTest {
	/**
	 * A fresh directory per test, so every config file the asserts look for starts absent.
	 */
	@TempDir Path dir;

	@Test
	void clientStartRegistersConfigChannelKeysOverlaysLayerScreenAndHandlers() {
		GameHost host = GameHost.client(dir.resolve("config")).start();
		assertTrue(ImmersionConfig.SPEC.isLoaded());
		assertTrue(Files.isRegularFile(dir.resolve("config/callemex-client.toml")));
		assertTrue(NetworkRegistry.CHANNELS.containsKey(new ResourceLocation("callemex", "gear")));
		// Name=code strings make the check cover both registration order and each key's default.
		assertEquals(List.of("key.callemex.inspect=" + GLFW.GLFW_KEY_H, "key.callemex.journal=" + GLFW.GLFW_KEY_J,
				"key.callemex.toggle_hud=" + GLFW.GLFW_KEY_F7, "key.callemex.belt=" + GLFW.GLFW_KEY_B),
				host.keys().stream().map(k -> k.m_90860_() + "=" + k.key.value()).toList());
		List<String> ids = host.overlays().stream().map(o -> o.id().toString()).toList();
		int hotbar = ids.indexOf("minecraft:hotbar");
		// The two overlays must sit right after the hotbar, belt first.
		assertEquals(List.of("callemex:belt", "callemex:wrist_panel"), ids.subList(hotbar + 1, hotbar + 3));
		// The skin is the assertion message, so a failure names the renderer that lacks the layer
		// or has two.
		host.mc.m_91290_().playerRenderers.forEach((skin, r) -> assertEquals(1,
				((LivingEntityRenderer<?, ?>) r).layers.stream().filter(l -> l instanceof GearLayer).count(), skin));
		assertEquals(2, host.mc.m_91290_().playerRenderers.size());
		host.openConfig();
		assertInstanceOf(ImmersionConfigScreen.class, host.screen());
		// The set holds classes in no fixed order; sorting simple names makes the list comparable.
		List<String> handlers = ((EventBus) MinecraftForge.EVENT_BUS).registered().stream().map(o -> ((Class<?>) o).getName())
				.filter(n -> n.startsWith("dev.callemex.")).map(n -> n.substring(n.lastIndexOf('.') + 1)).sorted().toList();
		assertEquals(List.of("BackpackSkin", "GearNet", "GearPoses", "HandRenderer", "HudController", "ImmersionClient",
				"JournalScreen", "MealLog", "RealCameraHands"), handlers);
	}

	/** A fresh class path of its own that keeps the name of every class it loads (all but the JDK's). */
	static final class Probe extends URLClassLoader {
		/**
		 * Filled by findClass, which this loader reaches only for classes its platform-loader
		 * parent cannot give, so JDK classes are never recorded.
		 */
		final List<String> loaded = new ArrayList<>();

		Probe() throws Exception {
			super(urls(), ClassLoader.getPlatformClassLoader());
		}

		static URL[] urls() throws Exception {
			List<URL> urls = new ArrayList<>();
			// The surefire property wins when present, else the JVM's own class path.
			String path = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
			for (String p : path.split(File.pathSeparator)) urls.add(Path.of(p).toUri().toURL());
			return urls.toArray(URL[]::new);
		}

		@Override protected Class<?> findClass(String name) throws ClassNotFoundException {
			loaded.add(name);
			return super.findClass(name);
		}
	}

	@Test
	void dedicatedServerRunsOnlyGearNetLogsItsLineAndLoadsNoClientClass() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		List<String> packets, handlers;
		try (Probe probe = new Probe()) {
			// Autoflush makes each write reach the buffer, so the log assert sees the server's
			// line.
			System.setErr(new PrintStream(log, true));
			// Through the probe, the host and everything it touches get their own copies and
			// statics, recorded in loaded; hence the reflection calls.
			Class<?> gh = probe.loadClass("standin.GameHost");
			Object host = gh.getMethod("server", Path.class, String[].class).invoke(null, dir.resolve("config"), new String[0]);
			// two players with the mod on the server: Alex raises the watch, Bob nearby is told
			gh.getMethod("join", String.class, double.class, double.class).invoke(host, "Alex", 0.0, 0.0);
			// The second player stands 3 blocks off on each of the other two axes, near enough to
			// be told.
			gh.getMethod("join", String.class, double.class, double.class).invoke(host, "Bob", 3.0, 3.0);
			gh.getMethod("gear", String.class, int.class).invoke(host, "Alex", 3);
			gh.getMethod("tick", int.class).invoke(host, 10);
			// Copied while the probe is open; the list belongs to the probe's Recorder, not the
			// test's.
			packets = List.copyOf((List<String>) probe.loadClass("standin.Recorder").getField("PACKETS").get(null));
			Object bus = probe.loadClass("net.minecraftforge.common.MinecraftForge").getField("EVENT_BUS").get(null);
			handlers = ((java.util.Set<?>) bus.getClass().getMethod("registered").invoke(bus)).stream()
					.map(o -> ((Class<?>) o).getName()).filter(n -> n.startsWith("dev.callemex.")).toList();
			assertTrue(probe.loaded.contains("dev.callemex.CalleMex"));
			// Any class under dev.callemex.client. loaded on the server fails here, with its name
			// in the list.
			assertEquals(List.of(), probe.loaded.stream().filter(n -> n.startsWith("dev.callemex.client.")).toList());
			assertFalse(probe.loaded.contains("net.minecraft.client.Minecraft"), "the client's game was never made");
		} finally {
			// Restored even when an assert inside fails, so later tests still print.
			System.setErr(err);
		}
		assertEquals(List.of("dev.callemex.net.GearNet"), handlers);
		assertTrue(packets.contains("to-client Bob: Sync"), packets.toString());
		assertFalse(Files.exists(dir.resolve("config/callemex-client.toml")), "a client config is not read on a server");
		// The whole log is the failure message, for seeing what was written instead.
		assertTrue(log.toString().contains("CalleMex on a server: sharing players' watch, belt and journal"), log.toString());
	}

	@Test
	void veilUiSettingsAndJournalAreCarriedOverOnceAndNeverOverwriteNewFiles() throws Exception {
		Path config = dir.resolve("config");
		Files.createDirectories(config.resolve("veilui/journal"));
		Files.writeString(config.resolve("veilui-client.toml"), "[hud]\nhideHealth = false\n[belt]\nstyle = \"STRIP\"\n");
		// Single quotes keep the JSON inside a Java string literal.
		Files.writeString(config.resolve("veilui/journal/sp_world.json"), "{\"notes\":\"from veil\",\"marks\":[]}");
		GameHost host = GameHost.client(config).start();
		// the copied settings and journal are the ones in force
		assertFalse(ImmersionConfig.HIDE_HEALTH.get());
		assertEquals(ImmersionConfig.BeltStyle.STRIP, ImmersionConfig.BELT_STYLE.get());
		assertEquals("from veil", JournalData.get().notes);
		host.tick().frame();
		// Health shows because the copied hideHealth = false is in force; food stays hidden, as no
		// copied key turns it on.
		assertTrue(host.shownOverlays.contains("minecraft:player_health"));
		assertTrue(host.hiddenOverlays.contains("minecraft:food_level"));
		// a second start with other old files changes nothing: the new files exist now
		Files.writeString(config.resolve("veilui-client.toml"), "[hud]\nhideHunger = false\n");
		// Both old files change, and a second journal appears, before the next start.
		Files.writeString(config.resolve("veilui/journal/sp_world.json"), "{\"notes\":\"newer veil\"}");
		Files.writeString(config.resolve("veilui/journal/sp_other.json"), "{\"notes\":\"other\"}");
		GameHost.client(config).start();
		// Still true: the newer hideHunger = false was not copied over.
		assertTrue(ImmersionConfig.HIDE_HUNGER.get());
		assertFalse(ImmersionConfig.HIDE_HEALTH.get());
		assertTrue(Files.readString(config.resolve("callemex/journal/sp_world.json")).contains("from veil"));
		// The new journal is not copied either, because the carry-over already ran.
		assertFalse(Files.exists(config.resolve("callemex/journal/sp_other.json")));
	}
}
