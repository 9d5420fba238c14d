package dev.callemex.client.journal;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.entity.EquipmentSlot;
import top.theillusivec4.curios.client.gui.CuriosScreen;

import standin.GameHost;
import standin.Recorder;

/** The journal opened with J or the inventory key; its status and world pages. */
class JournalJobsTest {
	@TempDir Path dir;

	/** Screen point (960x540 gui) of a book point on the flat spread: scale 2.5, top left (40, 28). */
	static double fx(double bx) { return 40 + bx * 2.5; }
	static double fy(double by) { return 28 + by * 2.5; }

	static List<String> sounds() { return Recorder.SOUNDS.stream().map(Recorder.Sound::id).toList(); }

	/** A text painted into the spread, at book units x y (the target paints at its chosen scale). */
	static boolean drew(String text, int bx, int by) {
		// Recorded positions are in target pixels, so dividing by the chosen scale and rounding
		// gives book units at any scale.
		float s = JournalTarget.chooseScale();
		return Recorder.TEXTS.stream().anyMatch(t -> t.text().equals(text)
				&& Math.round(t.x() / s) == bx && Math.round(t.y() / s) == by);
	}

	/** The gui point where the held book shows tab i (picked back through the book). */
	static double[] tabPoint(int i) {
		// Scans the right half of the 960x540 gui in 2-pixel steps for a point that picks back
		// onto tab i: book x 325..348 and y 4..20 below tabY(i).
		for (int x = 480; x < 960; x += 2)
			for (int y = 0; y < 540; y += 2) {
				double[] b = JournalBook.pick(x, y);
				if (b != null && b[0] > 325 && b[0] < 348 && b[1] > JournalScreen.tabY(i) + 4 && b[1] < JournalScreen.tabY(i) + 20)
					return new double[]{x, y};
			}
		// fail throws, so a tab out of view stops the test and names its index.
		return fail("tab " + i + " is not on screen");
	}

	/** The flat journal (third person), opened with J on a tab. */
	static GameHost open(GameHost h, int tab) {
		// One tick lets the book open before the click; x 336 is the tab column and +12 the middle
		// of the tab's strip.
		return h.camera(false).key("journal").tick().click(fx(336), fy(JournalScreen.tabY(tab) + 12), 0).frame();
	}

	@Test
	void jOpensTheHeldOrFlatJournalAndClosesItWithSounds() {
		GameHost h = GameHost.client(dir).start();
		h.tick().key("journal").tick().frame();
		assertInstanceOf(JournalScreen.class, h.screen());
		// The cover sound plays before the open sound, and nothing else plays.
		assertEquals(List.of("callemex:journal.cover", "callemex:journal.open"), sounds());
		// held in both hands: the hand pass is cancelled and the book drawn there
		assertFalse(Recorder.EVENTS.stream().anyMatch(e -> e.startsWith("vanilla hand")));
		assertTrue(Recorder.QUADS.getOrDefault("entity_cutout_no_cull callemex:textures/misc/journal_book.png", 0) > 0);
		// Exactly two player-skin quads are drawn, one per arm holding the book.
		assertEquals(2, Recorder.QUADS.get("entity_solid minecraft:textures/entity/player/wide/steve.png"), "both arms");
		assertFalse(Recorder.QUADS.containsKey("callemex:journal/spread"), "no flat book while held");
		// points on the status and world tabs of the settled book
		h.tick(14).frame();
		// Both points are taken now, while the book is settled, and reused after it reopens.
		double[] status = tabPoint(JournalScreen.STATUS), world = tabPoint(JournalScreen.WORLD);
		h.click(status[0], status[1], 0).frame();
		assertTrue(drew("Condition", 22, 16));
		// Cleared so the next check sees only the closing sound.
		Recorder.SOUNDS.clear();
		// Twelve ticks let the book close before the screen is expected to be gone.
		h.key("esc").tick(12);
		assertNull(h.screen());
		assertEquals(List.of("callemex:journal.close"), sounds());
		// reopened on the status page; nearly flat (pickable) but not yet settled: the click is dropped
		h.key("journal").tick(10).frame();
		assertTrue(JournalBook.pickable() && !JournalBook.settled());
		h.click(world[0], world[1], 0).frame();
		// The page is still the status page, so the unsettled click changed nothing.
		assertTrue(drew("Condition", 22, 16));
		// Two more ticks settle the book, and the same point now hits the world tab.
		h.tick(2).frame().click(world[0], world[1], 0).frame();
		assertTrue(drew("Location", 22, 16), "settled: the world tab opened");
		h.key("journal").tick(12);
		assertNull(h.screen());

		// third person: flat on screen, reopening on the tab last read; a tab click switches
		h.camera(false).key("journal").tick().frame();
		assertTrue(Recorder.QUADS.get("callemex:journal/spread") > 0);
		assertFalse(Recorder.QUADS.containsKey("entity_cutout_no_cull callemex:textures/misc/journal_book.png"));
		assertTrue(drew("Location", 22, 16));
		h.click(fx(336), fy(JournalScreen.tabY(JournalScreen.GEAR) + 12), 0).frame();
		assertTrue(drew("Controls", 22, 16));
		// first person with journalHeld off: flat as well
		Recorder.EVENTS.clear();
		// Closes, switches to first person, turns journalHeld off and reopens; the hand pass runs
		// since the book is no longer held.
		h.key("journal").tick(2).camera(true).config("journalHeld", "false").key("journal").tick().frame();
		assertTrue(Recorder.QUADS.get("callemex:journal/spread") > 0 && Recorder.EVENTS.contains("vanilla hand MAIN_HAND"));
	}

	@Test
	void inventoryKeyOpensThePackPageWhereClicksMoveItems() {
		GameHost h = GameHost.client(dir).start().camera(false);
		h.give(0, "bread", 3).give(1, "torch", 1).give(9, "cobblestone", 5);
		h.key("inventory").tick().frame();
		assertInstanceOf(JournalScreen.class, h.screen());
		// Three of 36 slots are used: bread, torch and cobblestone.
		assertTrue(drew("Carrying", 22, 166) && Recorder.drewText("3 / 36"));
		assertTrue(Recorder.ITEMS.stream().anyMatch(i -> i.item().equals("Bread") && i.count() == 3));
		// hotbar slot 0, then storage slot 10 (menu 8,142 and 26,84; page = block place + menu offset * 0.82)
		h.click(fx(184.5), fy(104.6), 0).click(fx(184.5 + 14.76), fy(38.5), 0).frame();
		// The bread has moved from slot 0 to slot 10; the +14.76 step is one 18-pixel menu cell
		// times 0.82.
		assertTrue(h.player().m_150109_().m_8020_(0).m_41619_());
		assertEquals(3, h.player().m_150109_().m_8020_(10).m_41613_());
		// creative: the bin cell destroys the carried stack
		h.mode("creative").click(fx(184.5), fy(38.5), 0);
		assertEquals(5, h.player().f_36095_.m_142621_().m_41613_());
		h.click(fx(127), fy(139.7), 0).frame();
		assertTrue(h.player().f_36095_.m_142621_().m_41619_());
		// The cobblestone is gone from the whole inventory list, not just from the hand.
		assertTrue(h.player().m_150109_().f_35974_.stream().noneMatch(s -> s.m_41720_() == GameHost.item("cobblestone")));
		// Two of 36 remain: the bread and the torch.
		assertTrue(Recorder.drewText("2 / 36"));
		// a press off the flat book throws the carried stack out
		h.click(fx(184.5 + 14.76), fy(104.6), 0).click(10, 10, 0);
		assertTrue(h.player().f_36095_.m_142621_().m_41619_() && Recorder.EVENTS.stream().anyMatch(e -> e.startsWith("dropped")));
		h.key("esc").tick();
		// creative keeps its own screen, and so does journalInventory off
		h.key("inventory").tick();
		assertEquals(InventoryScreen.class, h.screen().getClass());
		h.key("esc").mode("survival").config("journalInventory", "false").key("inventory").tick();
		assertEquals(InventoryScreen.class, h.screen().getClass());
		// nor while the vanilla HUD is switched back on (F7)
		h.key("esc").config("journalInventory", "true").key("toggle").tick().key("inventory").tick();
		assertEquals(InventoryScreen.class, h.screen().getClass());
		// Toggled back so that the Curios step runs with our HUD on.
		h.key("esc").key("toggle").tick();
		// a Curios screen over the player's own inventory is swapped too, its menu kept
		h.mc.m_91152_(new CuriosScreen(h.player()));
		assertInstanceOf(JournalScreen.class, h.screen());
		h.frame();
		assertTrue(drew("Extra slots", 176, 120));
	}

	@Test
	void statusPageReadsTheBodyEffectsExperienceAndLastMeal() {
		GameHost h = GameHost.client(dir).start().eat("bread");
		h.health(9).food(5, 2.5f).armor(EquipmentSlot.CHEST, "iron_chestplate", 0).xp(3, 0.5f).swim(true);
		h.player().airSupply = 150;
		String[] fx = {"speed", "slowness", "haste", "strength", "regeneration", "resistance", "fire_resistance",
				"water_breathing", "night_vision", "weakness"};
		for (String e : fx) h.effect(e, 1200, 0);
		open(h, JournalScreen.STATUS);
		// The value is right-aligned: page x 22 plus width 124, minus four 6-unit characters for
		// "Hurt".
		assertTrue(drew("Hurt", 22 + 124 - 4 * 6, 34));
		// airSupply 150 shows as 50%, half of vanilla's 300; bread gives +5 food and +6.0
		// saturation.
		for (String s : new String[]{"Hungry", "2.5", "Light", "50%", "Bread", "+5", "+6.0"})
			assertTrue(Recorder.drewText(s), s);
		// The right page starts at 176, and each value is one character wide, so it starts at 176
		// + 124 - 6.
		assertTrue(drew("3", 176 + 124 - 6, 34) && drew("7", 176 + 124 - 6, 56), "level 3, 7 points to the next");
		// ten effects overflow the page: the wheel over the list scrolls it
		assertTrue(Recorder.drewText("Speed") && !Recorder.drewText("Night Vision"));
		// Two notches down over the list bring Night Vision, the ninth effect, into view.
		h.scroll(fx(80), fy(130), -1).scroll(fx(80), fy(130), -1).frame();
		assertTrue(!Recorder.drewText("Speed") && Recorder.drewText("Night Vision"));
		h.config("detailedNumbers", "true").frame();
		// Detailed numbers show health 9 of 20 and food 5 of 20, with armour 6 right-aligned at 22
		// + 124 - 6.
		assertTrue(Recorder.drewText("9 / 20") && Recorder.drewText("5 / 20") && drew("6", 22 + 124 - 6, 67));
	}

	@Test
	void worldPageReadsPlaceDeathAndSky() {
		// Time 24000 + 6000 falls at noon of the second day.
		GameHost h = GameHost.client(dir).start().time(24000 + 6000).weather("rain").moveTo(10.5, 70, -3.5);
		open(h, JournalScreen.WORLD);
		// Position 10.5, 70, -3.5 floors to 10, 70, -4.
		for (String s : new String[]{"Overworld", "South", "10, 70, -4", "I haven't died yet.", "Noon", "Rain", "Waning gibbous"})
			assertTrue(Recorder.drewText(s), s);
		assertTrue(drew("2", 176 + 124 - 6, 34), "day 2");
		// the last death place; no position of our own with journalCoordinates off
		h.die().moveTo(0.5, 64, 0.5).config("journalCoordinates", "false").frame();
		// "10, 70, -4" is ten characters, so right-aligned it starts at 22 + 124 - 60.
		assertTrue(drew("Position", 22, 89) && drew("10, 70, -4", 22 + 124 - 60, 89) && !Recorder.drewText("0, 64, 0"));
		h.dimension("the_nether").frame();
		assertTrue(Recorder.drewText("The Nether") && Recorder.drewText("There is no sky"));
		assertFalse(Recorder.drewText("Noon"));
	}
}
