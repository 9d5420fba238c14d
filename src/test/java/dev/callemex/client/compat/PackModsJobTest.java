package dev.callemex.client.compat;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.GameHost;
import standin.Recorder;

class PackModsJobTest {
	@TempDir Path dir;

	@Test void explore() {
		GameHost h = GameHost.client(dir, "trashslot", "curios", "invtweaks").start();
		h.config("journalHeld", "false").give(0, "bread", 5).tick(2).key("inventory").tick(2).frame();
		System.out.println("screen " + h.screen() + " widgets " + h.screen().m_6702_());
		System.out.println("TEXTS " + Recorder.TEXTS);
		h.click(501.3, 289.5, 0).tick();
		System.out.println("carried " + h.player().f_36096_.m_142621_() + " slot0 " + h.player().m_150109_().m_8020_(0));
		h.click(357.25, 377.25, 0).tick();
		System.out.println("carried " + h.player().f_36096_.m_142621_() + " bin " + net.blay09.mods.trashslot.client.TrashSlotGuiHandler.getTrashSlot().m_7993_());
		h.click(357.25, 377.25, 0).tick();
		System.out.println("carried " + h.player().f_36096_.m_142621_() + " bin " + net.blay09.mods.trashslot.client.TrashSlotGuiHandler.getTrashSlot().m_7993_());
		h.click(501.3, 289.5, 0).tick();
		h.move(163.55, 250.6).frame();
		System.out.println("TEXTS " + Recorder.TEXTS.stream().filter(t -> t.y() > 0 && t.x() < 2000).toList());
		h.move(40 + 2.5 * 305.88, 28 + 2.5 * 25.42).frame();
		System.out.println("TEXTS " + Recorder.TEXTS.stream().filter(t -> t.y() > 0 && t.x() < 2000).toList());
		h.click(163.55, 250.6, 0).tick();
		System.out.println("screen " + h.screen() + " menu " + h.player().f_36096_);
		h.frame();
		h.click(163.55, 250.6, 0).tick();
		System.out.println("screen " + h.screen() + " menu " + h.player().f_36096_ + " events " + Recorder.EVENTS);
	}
}
