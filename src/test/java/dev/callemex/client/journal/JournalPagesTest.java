/*
 * Drives the flat journal through book-unit clicks on the places, notes, stats and gear pages, and
 * checks what it draws and what it saves. Journal data is written to
 * callemex/journal/sp_world.json under the temp dir. A new GameHost.client over the same dir
 * stands for a restart, and withServer() for a different world. journal() starts the host, so it
 * must receive one that has not been started.
 */
package dev.callemex.client.journal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dev.callemex.client.screen.ImmersionConfigScreen;

import net.minecraft.stats.Stats;

import standin.GameHost;
import standin.Recorder;

class JournalPagesTest {
	@TempDir Path dir;

	/** Book units to gui pixels: the flat book at 960x540 has scale 2.5 with top-left at (40, 28). */
	private static GameHost clickBook(GameHost h, double bx, double by) { return h.click(40 + bx * 2.5, 28 + by * 2.5, 0); }

	/** A fresh client in a world with the journal open flat (third person) on page {@code tab}. */
	private GameHost journal(GameHost h, int tab) {
		// The camera is set to third person before start, so the journal opens flat rather than
		// held.
		h.camera(false).start().tick(1).key("journal").tick(1).frame();
		// Tabs sit in the column at book x 336; a click 12 units below tabY lands inside tab i.
		return clickBook(h, 336, JournalScreen.tabY(tab) + 12).frame();
	}

	/**
	 * Clicks the name field at (190, 90), types the name, then clicks the save control at (230,
	 * 110); an empty name is saved under the biome's name.
	 */
	private static GameHost savePlace(GameHost h, String name) {
		clickBook(h, 190, 90).type(name);
		return clickBook(h, 230, 110).frame();
	}

	@Test
	void placesAreSavedWithDistanceDeletedPagedCappedAndKeptPerWorld() throws Exception {
		GameHost h = journal(GameHost.client(dir), JournalScreen.PLACES);
		assertTrue(Recorder.drewText("No places saved yet."));
		savePlace(h, "Camp");
		assertTrue(Recorder.drewText("Camp") && Recorder.drewText("You are here"));
		h.moveTo(20.5, 64, 0.5);
		savePlace(h, "");   // the biome's name
		assertTrue(Recorder.drewText("20 blocks, to the right") && Recorder.drewText("Plains"));
		h.dimension("the_nether").frame();
		// In the Nether, places from the Overworld show their dimension instead of a distance.
		assertTrue(Recorder.drewText("In Overworld") && !Recorder.drewText("blocks"));
		clickBook(h, 140, 36).frame();   // the first place's ×
		assertFalse(Recorder.drewText("Camp"));
		// After Camp is deleted, Plains plus P0..P6 make eight places: Plains and P0..P5 fill page
		// 1, and P6 is alone on page 2, so a page holds seven.
		for (int i = 0; i < 7; i++) savePlace(h, "P" + i);
		assertTrue(Recorder.drewText("2 / 2") && Recorder.drewText("P6") && !Recorder.drewText("P5"));
		clickBook(h, 30, 173).frame();   // <
		assertTrue(Recorder.drewText("1 / 2") && Recorder.drewText("P5"));
		for (int i = 0; i < 60; i++) savePlace(h, "Q" + i);
		// Q54 is stored but Q55 is not, which caps the list at 63 places: Plains, P0..P6 and
		// Q0..Q54, nine pages of seven. The file confirms that the later places were refused.
		assertTrue(Recorder.drewText("9 / 9") && Recorder.drewText("Q54") && !Recorder.drewText("Q55"));
		h.key("esc");
		String file = Files.readString(dir.resolve("callemex/journal/sp_world.json"));
		assertTrue(file.contains("Q54") && !file.contains("Q55"));

		// withServer() gives a different world, with its own places list.
		journal(GameHost.client(dir).withServer(), JournalScreen.PLACES);   // another world: its own places
		assertTrue(Recorder.drewText("No places saved yet."));
		journal(GameHost.client(dir), JournalScreen.PLACES);   // the same world after a restart
		// The restart reopens on page 1 of 9, so every saved place was loaded back.
		assertTrue(Recorder.drewText("Plains") && Recorder.drewText("P0") && Recorder.drewText("1 / 9"));
	}

	@Test
	void notesAreTypedSavedOnCloseAndKeptCappedAt4000() throws Exception {
		GameHost h = journal(GameHost.client(dir), JournalScreen.NOTES);
		Path file = dir.resolve("callemex/journal/sp_world.json");
		clickBook(h, 200, 60).type("Iron at 120 -40").frame();
		// Typed text is drawn right away, but the file is not written until the journal closes.
		assertTrue(Recorder.drewText("Iron at 120 -40") && !Files.exists(file));
		h.key("esc");
		assertTrue(Files.readString(file).contains("\"notes\": \"Iron at 120 -40\""));
		h = journal(GameHost.client(dir), JournalScreen.NOTES);   // restart
		assertTrue(Recorder.drewText("Iron at 120 -40"));
		clickBook(h, 200, 60).type("x".repeat(4000)).key("esc");
		// The note is capped at 4000 characters: the existing 15-character note plus 3985 of the
		// typed x's.
		assertTrue(Files.readString(file).contains("\"Iron at 120 -40" + "x".repeat(3985) + "\""));
	}

	@Test
	void statsPageAsksTheServerAndShowsItsAnswer() {
		GameHost h = GameHost.client(dir);
		// The host answers the client's stats request with these values; the page has none until
		// the answer arrives.
		h.stats.put(Stats.f_144255_, 36000);
		h.stats.put(Stats.f_12994_, 90000);
		h.stats.put(Stats.f_12996_, 60000);
		h.stats.put(Stats.f_12924_, 5000);
		h.stats.put(Stats.f_12926_, 321);
		h.stats.put(Stats.f_12936_, 12);
		h.stats.put(Stats.f_12935_, 2);
		h.stats.put(Stats.f_12931_, 400);
		h.stats.put(Stats.f_12937_, 3);
		h.stats.put(Stats.f_12939_, 4);
		h.stats.put(Stats.f_12941_, 5);
		h.stats.put(Stats.f_12991_, 12000);
		h.stats.put(Stats.f_12992_, 48000);
		journal(h, JournalScreen.STATS);
		// Opening the page sends the stats request, and a placeholder shows until the answer
		// comes.
		assertTrue(Recorder.PACKETS.contains("to-server: ServerboundClientCommandPacket"));
		assertTrue(Recorder.drewText("Asking the server") && !Recorder.drewText("Jumps"));
		// One tick delivers the answer and replaces the placeholder with the stat rows.
		h.tick(1).frame();
		assertFalse(Recorder.drewText("Asking the server"));
		for (String s : new String[]{"1.5", "1.50 km", "50 m", "321", "12", "Hearts lost", "20", "0.5", "2.0"})
			assertTrue(Recorder.drewText(s), s);
		// These short numbers are compared with whole drawn texts, by exact equality.
		for (String s : new String[]{"2", "3", "4", "5"})
			assertTrue(Recorder.TEXTS.stream().anyMatch(t -> t.text().equals(s)), s);
	}

	@Test
	void gearPageListsKeysDrawsBothFacesWearsOneAndOpensSettings() throws Exception {
		GameHost h = journal(GameHost.client(dir), JournalScreen.GEAR);
		// Each control's name is listed with its default key, next to the two watch face names.
		for (String s : new String[]{"Watch", "H", "Belt", "B", "Journal", "J", "Vanilla HUD", "F7", "Backpack", "E", "Field", "Classic"})
			assertTrue(Recorder.TEXTS.stream().anyMatch(t -> t.text().equals(s)), s);
		assertTrue(Recorder.QUADS.containsKey("text callemex:textures/misc/classic.png")
				&& Recorder.QUADS.containsKey("text callemex:textures/misc/watch.png"));
		Recorder.SOUNDS.clear();
		// Clicking the Classic face plays the raise and clasp sounds and writes the style to
		// callemex-client.toml at once.
		clickBook(h, 270, 60);   // the classic face
		assertEquals(List.of("callemex:watch.raise", "callemex:watch.clasp"), Recorder.SOUNDS.stream().map(Recorder.Sound::id).toList());
		assertTrue(Files.readString(dir.resolve("callemex-client.toml")).contains("watchStyle = \"CLASSIC\""));
		clickBook(h, 80, 178);   // Settings...
		assertTrue(h.screen() instanceof ImmersionConfigScreen);
		// Escape from the settings screen returns to the journal, not to the world.
		h.key("esc");
		assertTrue(h.screen() instanceof JournalScreen);
	}

	@Test
	void aHandEditedOrBrokenJournalFileIsMendedOrStartedFresh() throws Exception {
		Path file = Files.createDirectories(dir.resolve("callemex/journal")).resolve("sp_world.json");
		// The notes are null, one mark has coordinates but no name, and one has only a name: the
		// first is kept and drawn at 40 blocks, and the nameless-position one is dropped.
		Files.writeString(file, "{\"notes\": null, \"marks\": [{\"x\": 40, \"z\": 0, \"dim\": \"minecraft:overworld\"}, {\"name\": \"Gone\"}]}");
		GameHost h = journal(GameHost.client(dir), JournalScreen.PLACES);
		assertTrue(Recorder.drewText("40 blocks") && !Recorder.drewText("Gone"));
		h.key("esc");
		// Truncated JSON cannot be mended, so the journal starts with no places.
		Files.writeString(file, "{\"marks\": [");
		journal(GameHost.client(dir), JournalScreen.PLACES);
		assertTrue(Recorder.drewText("No places saved yet."));
	}
}
