/*
 * Drives a client with Legendary Survival Overhaul loaded and checks how its readings reach our
 * gear. survivor() raises the watch and then writes wetness, arm damage, broken hearts and shield
 * into LSO's capabilities. The first test steps thirst and temperature to trigger alert banners,
 * then counts LSO's quads on both watch faces, checks the hidden overlays and reads the journal
 * rows. The second test swaps in a temperature capability that throws, then turns the
 * survivalOnWatch switch off.
 */
package dev.callemex.client.compat;

import static org.junit.jupiter.api.Assertions.*;

import dev.callemex.client.wrist.WatchAlerts;
import dev.callemex.client.wrist.WatchAlerts.Kind;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;
import sfiomn.legendarysurvivaloverhaul.common.capabilities.temperature.TemperatureCapability;
import sfiomn.legendarysurvivaloverhaul.util.CapabilityUtil;
import standin.GameHost;
import standin.Recorder;

/** Legendary Survival Overhaul on the watch faces and in the journal, its HUD hidden, its alerts. */
class LsoJobTest {
	/**
	 * LSO's six HUD overlay ids, with the namespace prefixed; index 5 is cold_hunger, the only one
	 * the hideHunger switch gives back.
	 */
	static final List<String> HUD = List.of("thirst", "temperature", "wetness", "body_damage", "health_overhaul", "cold_hunger")
			.stream().map(id -> "legendarysurvivaloverhaul:" + id).toList();
	@TempDir Path dir;

	/** The watch raised, then wet, an injured arm, broken hearts and a shield in LSO's stand-in. */
	GameHost survivor() {
		// The eight ticks after the inspect key let the watch finish rising before any reading is
		// written, so both tests start from the raised watch.
		GameHost h = GameHost.client(dir, "legendarysurvivaloverhaul").start().tick(2).key("inspect").tick(8);
		var p = h.player();
		CapabilityUtil.getWetnessCapability(p).wetness = 240;
		CapabilityUtil.getBodyDamageCapability(p).setBodyPartDamage(BodyPartEnum.RIGHT_ARM, 7);
		CapabilityUtil.getHealthCapability(p).brokenHearts = 2;
		CapabilityUtil.getHealthCapability(p).shieldHealth = 4;
		return h;
	}

	/**
	 * Counts LSO overlay-texture quads drawn under the text render type, or 0 when none were
	 * drawn; both watch faces are measured this way.
	 */
	static int lsoQuads() { return Recorder.QUADS.getOrDefault("text legendarysurvivaloverhaul:textures/gui/overlay.png", 0); }

	@Test void survivalReadingsShowOnBothFacesAndInTheJournalWithAlerts() {
		GameHost h = survivor();
		// A hydration of 5 is low enough to raise the THIRST banner on its own, before temperature
		// is touched.
		CapabilityUtil.getThirstCapability(h.player()).hydration = 5;
		var temp = CapabilityUtil.getTempCapability(h.player());
		h.tick(5);
		assertEquals(Kind.THIRST, WatchAlerts.banner());
		temp.temperature = 28;   // heat-stroke band
		h.tick(5);
		assertEquals(Kind.HEAT, WatchAlerts.banner());
		temp.temperature = -2;   // frostbite band
		h.tick(5);
		assertEquals(Kind.COLD, WatchAlerts.banner());
		assertEquals(6, Recorder.SOUNDS.stream().filter(s -> s.id().equals("callemex:watch.alert")).count());
		temp.temperature = 28;
		h.tick(101).frame();   // the banner has left the sky strip
		assertTrue(lsoQuads() >= 13, Recorder.QUADS.toString());   // water icon 2, orb 2+, drop 1, body figure 8
		assertTrue(h.hiddenOverlays.containsAll(HUD), h.hiddenOverlays.toString());
		// Only cold_hunger comes back with hideHunger off; the other five LSO overlays stay
		// hidden.
		h.config("hideHunger", "false").frame();
		assertTrue(h.shownOverlays.contains(HUD.get(5)));
		h.config("watchStyle", "CLASSIC").frame();
		// The Classic face keeps the water icon and body figure but drops the orb and drop, so the
		// lower bound falls from 13 to 10.
		assertTrue(lsoQuads() >= 10, Recorder.QUADS.toString());   // water icon 2, body figure 8
		h.key("journal").tick(20).frame();
		// Each label is paired with a state word from the values set earlier: hydration 5 gives
		// Parched, temperature 28 gives Overheating, wetness 240 gives Soaked, and right-arm
		// damage 7 gives Badly hurt.
		for (String s : List.of("Thirst", "Parched", "Temper", "Overheating", "Wetness", "Soaked", "Injuries", "Broken hearts", "Badly hurt"))
			assertTrue(Recorder.drewText(s), s);
	}

	@Test void aFailingReaderDropsOnlyItsRowAndTheSwitchHidesAll() {
		// Alerts are switched off so that no banner is raised while the temperature reader is
		// failing.
		GameHost h = survivor().config("watchAlerts", "false");
		// Replaces the player's entry in CapabilityUtil.TEMP with a capability whose temperature
		// read always throws.
		CapabilityUtil.TEMP.put(h.player().m_20148_(), new TemperatureCapability() {
			@Override public float getTemperatureLevel() { throw new IllegalStateException("no capability"); }
		});
		h.key("journal").tick(20).frame();
		// The throw drops only the temperature row; the thirst, wetness and injury rows are still
		// drawn.
		assertTrue(Recorder.drewText("Thirst") && Recorder.drewText("Wetness") && Recorder.drewText("Injuries"));
		assertFalse(Recorder.drewText("Temper"));
		// With survivalOnWatch off, every LSO row leaves the journal too, not only the watch
		// faces.
		h.config("survivalOnWatch", "false").frame();
		assertFalse(Recorder.drewText("Thirst") || Recorder.drewText("Injuries"));
		h.key("journal").tick(20).frame();   // the watch rises again once the journal is put away
		assertTrue(Recorder.QUADS.containsKey("text callemex:textures/misc/watch.png"));
		// With the switch off, the watch draws none of LSO's quads and all six LSO overlays are
		// shown again.
		assertEquals(0, lsoQuads());
		assertTrue(h.shownOverlays.containsAll(HUD), h.shownOverlays.toString());
	}
}
