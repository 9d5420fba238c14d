/*
 * Drives a client GameHost through the config screen, the vanilla inventory's backpack skin and
 * the device sounds, then checks what Recorder captured after each click, key, tick or frame. Each
 * test starts a fresh client on its own temporary directory, so a second start in the same test
 * reads the config file the first one saved. One test replaces Util.timeSource with a counter it
 * advances by hand, and the after-each hook restores the nanosecond clock.
 */
package dev.callemex.client.screen;

import static org.junit.jupiter.api.Assertions.*;

import dev.callemex.ImmersionConfig;
import dev.callemex.client.journal.JournalScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameHost;
import standin.Recorder;

/** The config screen, the backpack skin and the device sounds. */
class SettingsJobsTest {
	/**
	 * Holds callemex-client.toml for one test; a second GameHost.client on the same directory
	 * loads whatever the first start saved there.
	 */
	@TempDir Path dir;

	/**
	 * Runs after every test, even a failing one, so the frozen clock of the backpack test never
	 * carries over into the next test.
	 */
	@AfterEach void realClock() { Util.timeSource = System::nanoTime; }

	/** The labels of the screen's widgets, active or not. */
	static List<String> labels(GameHost h, boolean active) {
		// Every child is cast to AbstractWidget, so a non-widget child would throw
		// ClassCastException here; the boolean separates the disabled buttons (the open category)
		// from the clickable ones.
		return h.screen().m_6702_().stream().map(c -> (AbstractWidget) c).filter(w -> w.f_93623_ == active)
				.map(w -> w.m_6035_().getString()).toList();
	}

	/** Row i of the left tab column or of the option page (960x540 gui). */
	static void tab(GameHost h, int i) { h.click(330, 44 + i * 22, 0); }
	/**
	 * Rows are 22 gui pixels apart from y 44, so row 2 is clicked at y 88; x picks the spot on the
	 * row, which matters on a slider.
	 */
	static void row(GameHost h, int i, double x) { h.click(x, 44 + i * 22, 0); }

	@Test
	void configScreenSwitchesCategoriesFlipsCyclesSlidesAndSavesForTheNextStart() throws Exception {
		GameHost h = GameHost.client(dir).start();
		h.openConfig();
		tab(h, 0); // the last open category is kept across openings
		h.frame();
		// After the General tab is clicked, its button is the only inactive widget, which is how
		// the screen marks the open category.
		assertEquals(List.of("General"), labels(h, false), "the open category is disabled");
		assertTrue(labels(h, true).containsAll(List.of("HUD", "Watch", "Belt", "Journal", "Lamps & Sound", "Multiplayer")));
		assertFalse(Recorder.drewText("Survival"), "no survival tab without its mod");
		tab(h, 5);
		assertEquals(List.of("Lamps & Sound"), labels(h, false));
		row(h, 0, 500);
		row(h, 1, 500);
		// Row 0 is clicked once to set Lamps to Always and row 1 once to turn Sounds off; row 2 is
		// a slider, so its x sets the value.
		row(h, 2, 484); // 54/214 of the track: 0.505 on 0..2, saved as 0.5
		// The mouse is moved onto row 0 before the frame so that option counts as hovered and its
		// tooltip is drawn.
		h.move(500, 44).frame();
		assertTrue(Recorder.drewText("Lamps: Always") && Recorder.drewText("Sounds: OFF") && Recorder.drewText("Volume: 0.5"));
		assertTrue(Recorder.drewText("Small lamps on the watch"), "the hovered option's tooltip");
		// The slider value is already in the config entry while the screen is still open.
		assertEquals(0.5, ImmersionConfig.SOUND_VOLUME.get());
		tab(h, 3);
		row(h, 1, 500);
		assertEquals(ImmersionConfig.BeltStyle.STRIP, ImmersionConfig.BELT_STYLE.get());
		h.key("esc");
		assertNull(h.screen());
		// Once Escape has closed the screen, the saved file holds the rounded 0.5, not 0.505.
		assertTrue(Files.readString(dir.resolve("callemex-client.toml")).contains("volume = 0.5"));
		ImmersionConfig.SOUND_VOLUME.set(1.0); // unsaved: the next start reads the file
		// A restart on the same directory brings back every value the screen changed, so they came
		// from the file and not from memory.
		GameHost.client(dir);
		assertEquals(0.5, ImmersionConfig.SOUND_VOLUME.get());
		assertEquals(ImmersionConfig.LampMode.ALWAYS, ImmersionConfig.LAMPS.get());
		assertFalse(ImmersionConfig.SOUNDS.get());
		assertEquals(ImmersionConfig.BeltStyle.STRIP, ImmersionConfig.BELT_STYLE.get());
	}

	@Test
	void journalGearPageOpensTheConfigWhoseLongCategoryPagesWithArrows() {
		GameHost h = GameHost.client(dir).start();
		h.camera(false).key("journal").tick(20).frame();
		h.click(40 + 336 * 2.5, 28 + (8 + 6 * 27 + 12) * 2.5, 0).click(40 + 80 * 2.5, 28 + 178 * 2.5, 0);
		assertInstanceOf(ImmersionConfigScreen.class, h.screen());
		tab(h, 2);
		assertFalse(labels(h, true).contains(">"), "8 watch options fit a 540 tall screen");
		h.mc.window.height = 480;
		h.screen().m_6574_(h.mc, 960, 240); // 7 rows a page
		assertTrue(labels(h, true).containsAll(List.of("Watch alerts: ON", "<", ">")));
		assertFalse(labels(h, true).contains("Peek on alert: ON"));
		h.click(625, 217, 0);
		assertTrue(labels(h, true).contains("Peek on alert: ON"));
		assertFalse(labels(h, true).contains("Watch alerts: ON"));
		h.click(625, 217, 0);
		assertTrue(labels(h, true).contains("Watch alerts: ON"), "the last page wraps to the first");
		h.click(480, 217, 0);
		assertInstanceOf(JournalScreen.class, h.screen(), "Done goes back to the journal");
	}

	@Test
	void vanillaInventoryIsDrawnAsBackpackWithFlapOnlyAfterAFreshOpen() {
		// A one-element array lets the lambda read a time the test advances; it starts at one
		// second, in nanoseconds.
		long[] now = {1_000_000_000L};
		Util.timeSource = () -> now[0];
		// With journalInventory off, the key opens the plain InventoryScreen, which is the screen
		// that gets the backpack skin.
		GameHost h = GameHost.client(dir).start().config("journalInventory", "false");
		h.key("inventory").tick().frame();
		assertEquals(InventoryScreen.class, h.screen().getClass());
		assertEquals(1, Recorder.QUADS.get("callemex:textures/gui/backpack.png"));
		assertEquals(2, Recorder.QUADS.get("entity"), "the paper doll over the backpack");
		assertEquals(1, Recorder.QUADS.get("callemex:textures/gui/backpack_flap.png"));
		// At 179 ms after the open the flap still draws; 2 ms more passes 180 ms and it is gone.
		now[0] += 179_000_000L;
		h.frame();
		assertTrue(Recorder.QUADS.containsKey("callemex:textures/gui/backpack_flap.png"));
		now[0] += 2_000_000L;
		h.frame();
		assertFalse(Recorder.QUADS.containsKey("callemex:textures/gui/backpack_flap.png"), "gone after 180 ms");
		// Here a new InventoryScreen is set directly, not opened by the key, and it shows the
		// backpack without the flap.
		h.mc.m_91152_(new InventoryScreen(h.player()));
		h.frame();
		assertFalse(Recorder.QUADS.containsKey("callemex:textures/gui/backpack_flap.png"), "no flap on a flip");
		assertTrue(Recorder.QUADS.containsKey("callemex:textures/gui/backpack.png"));
		h.config("backpackInventory", "false").key("esc").key("inventory").tick().frame();
		// With backpackInventory off, one entity quad is drawn instead of two, and no backpack
		// texture is drawn.
		assertEquals(1, Recorder.QUADS.get("entity"));
		assertFalse(Recorder.QUADS.keySet().stream().anyMatch(k -> k.contains("backpack")), "setting off");
		h.config("backpackInventory", "true").config("journalInventory", "true").key("esc").key("inventory").tick().frame();
		assertInstanceOf(JournalScreen.class, h.screen());
		assertFalse(Recorder.QUADS.keySet().stream().anyMatch(k -> k.contains("backpack")), "not on the journal");
	}

	@Test
	void deviceSoundsFollowVolumeAndSoundsSwitchWithPitchVariedButTheAlerts() {
		GameHost h = GameHost.client(dir).start().tick(5).config("volume", "0.5");
		h.key("inspect").tick(10).key("inspect").tick(10).key("belt").tick(10).key("belt").tick(10);
		h.key("journal").tick(20).key("esc").tick(20);
		// Each id loses its 9-character "callemex:" prefix before its volume is appended. The
		// second buckle and leather pair plays below the 0.5 setting (0.425 and 0.4), so those two
		// sounds are scaled further on top of the volume.
		assertEquals(List.of("watch.raise 0.5", "watch.clasp 0.5", "watch.lower 0.5", "belt.buckle 0.5", "belt.leather 0.5",
				"belt.buckle 0.425", "belt.leather 0.4", "journal.cover 0.5", "journal.open 0.5", "journal.close 0.5"),
				Recorder.SOUNDS.stream().map(s -> s.id().substring(9) + " " + s.volume()).toList());
		// Every pitch stays within 0.04 of 1, and at least two different pitches have to appear.
		assertTrue(Recorder.SOUNDS.stream().allMatch(s -> s.pitch() >= 0.96f && s.pitch() <= 1.04f));
		assertTrue(Recorder.SOUNDS.stream().map(Recorder.Sound::pitch).distinct().count() > 1, "the pitch varies");
		Recorder.SOUNDS.clear();
		// Health 3 sets off the watch alert: two beeps at volume 0.5 and a pitch of exactly 1,
		// unlike the varied device sounds.
		h.health(3).tick(10);
		assertEquals(List.of(new Recorder.Sound("callemex:watch.alert", 0.5f, 1f), new Recorder.Sound("callemex:watch.alert", 0.5f, 1f)),
				Recorder.SOUNDS, "the alert beeps twice at a steady pitch");
		Recorder.SOUNDS.clear();
		// First volume 0, then full volume with sounds off; each case runs a full belt open and
		// close and stays silent.
		h.config("volume", "0").key("belt").tick(10).key("belt").tick(10);
		h.config("volume", "1").config("sounds", "false").key("belt").tick(10).key("belt").tick(10);
		assertEquals(List.of(), Recorder.SOUNDS, "volume 0 or sounds off play nothing");
	}
}
