/*
 * Checks the watch alerts for low health, hunger and a breaking armour piece. The rising edge of
 * each one plays two alert beeps four ticks apart and shows a banner. With alertPeek on, it also
 * shows the watch for a moment while WristInspection.wanted stays false. A kind that has fired
 * stays silent for 600 ticks, even if it clears and comes back. No alert fires in creative or
 * spectator mode, after death, or with watchAlerts off.
 */
package dev.callemex.client.wrist;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameHost;
import standin.Recorder;

/** Watch alerts (their own class: the per-kind cooldowns are static). */
class WatchAlertsTest {
	@TempDir Path dir;

	/**
	 * Only alert sounds are counted, so other watch sounds in Recorder do not change the total.
	 */
	static long beeps() { return Recorder.SOUNDS.stream().filter(s -> s.id().equals("callemex:watch.alert")).count(); }

	@Test
	void lowHealthHungerAndArmourFireBannerTwoBeepsAndPeekOncePerRisingEdge() {
		GameHost h = GameHost.client(dir).start().config("wristAnimation", "false").tick(2);
		h.health(5).tick(1);
		assertEquals(1, beeps());
		h.tick(3);
		assertEquals(1, beeps());
		h.tick(1);
		assertEquals(2, beeps(), "the second beep four ticks later");
		h.tick(5).frame();
		assertTrue(Recorder.drewText("Low health"));
		assertTrue(WristInspection.visible() && !WristInspection.wanted(), "a peek of the watch");
		// held low, cleared and risen again within the cooldown: nothing more
		h.tick(100).health(20).tick(5).health(5).tick(10);
		assertEquals(2, beeps());
		h.health(20).tick(600).health(5).tick(10);
		// Only after a 600-tick stretch at full health does the next drop bring two more beeps,
		// for four in all.
		assertEquals(4, beeps(), "again after the 600-tick cooldown");
		h.health(20).food(6).tick(10).frame();
		// Hunger has its own cooldown, so food 6 beeps at once even though the health alert fired
		// a moment before.
		assertEquals(6, beeps());
		assertTrue(Recorder.drewText("Hungry"));
		// an armour piece at 10%, with alertPeek off: the banner without the peek
		h.config("alertPeek", "false").food(20).tick(200);
		assertFalse(WristInspection.visible());
		// An iron chestplate has 240 durability; 217 damage leaves 23, just under a tenth.
		h.armor(EquipmentSlot.CHEST, "iron_chestplate", 217).tick(10).frame();
		assertEquals(8, beeps());
		assertFalse(WristInspection.visible());
		h.key("inspect").tick(8).frame();
		// The armour banner is still on screen after the watch is raised by hand.
		assertTrue(Recorder.drewText("Armor breaking"));
	}

	@Test
	void noAlertsInCreativeSpectatorDeathOrWithWatchAlertsOff() {
		for (String state : List.of("creative", "spectator", "dead", "off")) {
			// The 700 ticks are more than the 600-tick cooldown, so an alert from an earlier case
			// cannot be what keeps this one silent.
			GameHost h = GameHost.client(dir).start().tick(700);
			if (state.equals("off")) h.config("watchAlerts", "false");
			else if (state.equals("dead")) h.die();
			else h.mode(state);
			// Low health (0 when dead), food 2 and iron boots with 190 of their 195 durability
			// used would set off every kind of alert at once.
			h.health(state.equals("dead") ? 0 : 3).food(2).armor(EquipmentSlot.FEET, "iron_boots", 190).tick(10);
			assertEquals(0, beeps(), state);
			assertNull(WatchAlerts.banner(), state);
		}
	}
}
