package dev.callemex.client.compat;

import static org.junit.jupiter.api.Assertions.*;

import dev.callemex.client.journal.JournalScreen;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.blay09.mods.trashslot.client.TrashSlotGuiHandler;
import top.theillusivec4.curios.common.inventory.container.CuriosContainer;
import standin.GameHost;
import standin.Recorder;

/** Trash Slot's bin, Curios' and Inventory Tweaks' buttons on the journal's pack page. */
class PackModsJobTest {
	@TempDir Path dir;

	// the flat book on a 960x540 GUI: scale 2.5 from (40, 28); points in book units
	static double x(double bx) { return 40 + 2.5 * bx; }
	static double y(double by) { return 28 + 2.5 * by; }

	@Test void theBinAndTheOtherModsButtonsWorkOnThePackPage() {
		GameHost h = GameHost.client(dir, "trashslot", "curios", "invtweaks").start();
		// journalHeld is off so the inventory key opens the flat book that x() and y() assume.
		h.config("journalHeld", "false").give(0, "bread", 5).tick(2).key("inventory").tick(2).frame();
		assertInstanceOf(JournalScreen.class, h.screen());
		var menu = h.player().f_36096_;
		h.click(x(184.5), y(104.6), 0);   // picks up the bread from hotbar slot 0
		assertEquals("5 minecraft:bread", menu.m_142621_().toString());
		h.click(x(126.9), y(139.7), 0);   // the bin deletes the carried stack
		assertTrue(menu.m_142621_().m_41619_());
		assertEquals("5 minecraft:bread", TrashSlotGuiHandler.getTrashSlot().m_7993_().toString());
		h.click(x(126.9), y(139.7), 0);   // empty-handed: the last one comes back
		assertEquals("5 minecraft:bread", menu.m_142621_().toString());
		assertTrue(TrashSlotGuiHandler.getTrashSlot().m_7993_().m_41619_());
		// The bread goes back into hotbar slot 0, so nothing is carried during the button checks.
		h.click(x(184.5), y(104.6), 0);

		h.move(x(49.4), y(89)).frame();   // Curios' button, painted, with our tooltip
		assertTrue(Recorder.drewText("Open the curios"));
		h.move(x(305.9), y(25.4)).frame();   // Inventory Tweaks' sort button
		assertTrue(Recorder.drewText("Sort the pack"));
		assertFalse(Recorder.TEXTS.stream().anyMatch(t -> t.text().equals("Sort")), "painted, not its own label");

		h.click(x(49.4), y(89), 0).tick();   // Curios opens its screen: swapped for the journal on its menu
		assertInstanceOf(JournalScreen.class, h.screen());
		assertInstanceOf(CuriosContainer.class, h.player().f_36096_);
		h.frame();
		assertTrue(Recorder.drewText("Back to my pack"));
		h.click(x(49.4), y(89), 0).tick();   // pressed again: back to the own pack
		assertInstanceOf(JournalScreen.class, h.screen());
		// This checks identity, not equality: the journal must be back on the very menu object
		// held in f_36095_.
		assertSame(h.player().f_36095_, h.player().f_36096_);
	}
}
