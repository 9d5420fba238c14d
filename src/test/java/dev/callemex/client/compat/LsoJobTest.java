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

/** Job 27: Legendary Survival Overhaul's readings on the watch faces, in the journal, its HUD hidden, its alerts. */
class LsoJobTest {
	static final String ICONS = "text legendarysurvivaloverhaul:textures/gui/overlay.png";
	static final List<String> HUD = List.of("thirst", "temperature", "wetness", "body_damage", "health_overhaul", "cold_hunger")
			.stream().map(id -> "legendarysurvivaloverhaul:" + id).toList();
	@TempDir Path dir;

	/** Watch raised, then the survival values of the issue set in LSO's stand-in. */
	private GameHost survivor() {
		GameHost h = GameHost.client(dir, "legendarysurvivaloverhaul").start();
		h.tick(2).key("inspect").tick(8);
		var p = h.player();
		CapabilityUtil.getWetnessCapability(p).wetness = 240;
		CapabilityUtil.getBodyDamageCapability(p).setBodyPartDamage(BodyPartEnum.RIGHT_ARM, 7);
		CapabilityUtil.getHealthCapability(p).brokenHearts = 2;
		CapabilityUtil.getHealthCapability(p).shieldHealth = 4;
		return h;
	}

	private static int lsoQuads() { return Recorder.QUADS.getOrDefault(ICONS, 0); }

	@Test void survivalReadingsShowOnBothFacesAndInTheJournalWithAlerts() {
		GameHost h = survivor();
		var p = h.player();
		CapabilityUtil.getThirstCapability(p).hydration = 5;
		h.tick(5);
		assertEquals(Kind.THIRST, WatchAlerts.banner());
		CapabilityUtil.getTempCapability(p).temperature = 28;   // heat-stroke band
		h.tick(5);
		assertEquals(Kind.HEAT, WatchAlerts.banner());
		CapabilityUtil.getTempCapability(p).temperature = -2;   // frostbite band
		h.tick(5);
		assertEquals(Kind.COLD, WatchAlerts.banner());
		assertEquals(6, Recorder.SOUNDS.stream().filter(s -> s.id().equals("callemex:watch.alert")).count());
		CapabilityUtil.getTempCapability(p).temperature = 28;
		h.tick(101).frame();   // the banner has gone from the sky strip
		// water icon 2, temperature orb 2+, wetness drop 1, body figure 8
		assertTrue(lsoQuads() >= 13, Recorder.QUADS.toString());
		assertTrue(h.hiddenOverlays.containsAll(HUD), h.hiddenOverlays.toString());
		h.config("hideHunger", "false").frame();
		assertTrue(h.shownOverlays.contains("legendarysurvivaloverhaul:cold_hunger"));
		h.config("watchStyle", "CLASSIC").frame();
		assertTrue(lsoQuads() >= 10, Recorder.QUADS.toString());   // water icon 2, body figure 8
		h.key("journal").tick(20).frame();
		for (String s : new String[] { "Thirst", "Parched", "Temper", "Overheating", "Wetness", "Soaked", "Injuries", "Broken hearts", "Badly hurt" })
			assertTrue(Recorder.drewText(s), s);
	}

	@Test void aFailingReaderDropsOnlyItsRowAndTheSwitchHidesAll() {
		GameHost h = survivor();
		h.config("watchAlerts", "false");
		CapabilityUtil.TEMP.put(h.player().m_20148_(), new TemperatureCapability() {
			@Override public float getTemperatureLevel() { throw new IllegalStateException("no capability"); }
		});
		h.key("journal").tick(20).frame();
		assertTrue(Recorder.drewText("Thirst") && Recorder.drewText("Wetness") && Recorder.drewText("Injuries"));
		assertFalse(Recorder.drewText("Temper"));
		h.config("survivalOnWatch", "false").frame();
		assertFalse(Recorder.drewText("Thirst") || Recorder.drewText("Injuries"));
		h.key("journal").tick(20).frame();   // the watch rises again once the journal is put away
		assertTrue(Recorder.QUADS.containsKey("text callemex:textures/misc/watch.png"));
		assertEquals(0, lsoQuads());
		assertTrue(h.shownOverlays.containsAll(HUD), h.shownOverlays.toString());
	}
}
