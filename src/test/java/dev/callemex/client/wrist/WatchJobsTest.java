/*
 * Checks the wrist watch from end to end: raising and lowering it with the inspect key, the
 * first-person forearm versus the flat panel in the lower-left corner, the readings on the field
 * and classic faces, the held-food preview and the lamp. Tests read the quad counts Recorder keeps
 * per render-type-and-texture key, plus the drawn texts with their positions, the sounds and the
 * events. Changes to the face are checked as differences in the face quad count against a baseline
 * taken earlier in the same test. iconColumns paints one field face into a capturing buffer to see
 * which icon-sheet columns it uses.
 */
package dev.callemex.client.wrist;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.callemex.ImmersionConfig;
import dev.callemex.client.belt.UtilityBelt;
import dev.callemex.client.render.DevicePainter;
import dev.callemex.client.render.Lamp;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameHost;
import standin.Recorder;

/** The wrist watch raised by H, its field and classic faces, eat preview, lamp. */
class WatchJobsTest {
	@TempDir Path dir;

	static final String FACE = "text callemex:textures/misc/watch.png";

	/**
	 * Returns zero rather than null when no face quad was drawn, so the counts can be subtracted
	 * from each other.
	 */
	static int face() { return Recorder.QUADS.getOrDefault(FACE, 0); }

	static List<String> sounds() { return Recorder.SOUNDS.stream().map(s -> s.id().replace("callemex:", "")).toList(); }

	/** A text drawn on the flat panel in the lower-left corner of the (540 high) screen. */
	static boolean onPanel(String text) { return Recorder.TEXTS.stream().anyMatch(t -> t.text().equals(text) && t.y() > 300); }

	/** A world with the given settings, the watch raised by H and the sounds so far forgotten. */
	GameHost raised(String... settings) {
		GameHost h = GameHost.client(dir).start();
		// Settings come as name and value pairs; an odd count reads past the end of the array and
		// throws.
		for (int i = 0; i < settings.length; i += 2) h.config(settings[i], settings[i + 1]);
		// Two ticks let the world settle; the eight ticks after the key finish the raise, which
		// the first test shows is complete after eight ticks.
		h.tick(2).key("inspect").tick(8);
		// Clearing removes the raise and clasp sounds, so a test sees only the sounds it causes
		// itself.
		Recorder.SOUNDS.clear();
		return h;
	}

	/** The icons.png columns (u in pixels) the field face paints for the player. */
	static Set<Integer> iconColumns(GameHost h) {
		Set<Integer> us = new TreeSet<>();
		// The buffer keeps the u last passed to m_7421_, and on m_5752_ it records that u for
		// icons render types, times 256 and rounded to a pixel column.
		MultiBufferSource buffers = type -> new VertexConsumer() {
			float u;
			@Override public VertexConsumer m_7421_(float u, float v) { this.u = u; return this; }
			@Override public void m_5752_() { if (type.name.contains("icons")) us.add(Math.round(u * 256)); }
		};
		DevicePainter p = new DevicePainter(new Matrix4f(), buffers, 0xF000F0, h.mc.f_91062_);
		// This paints outside any frame with the live player, so the columns follow the player's
		// current effects and frozen ticks.
		WatchFace.paint(ImmersionConfig.WatchStyle.FIELD, p, p, h.player(), 1f, 1f, 0f);
		return us;
	}

	@Test
	void hRaisesTheWatchOnTheForearmOrAsPanelAndBusyHandsLowerIt() {
		GameHost h = GameHost.client(dir).start().tick(2);
		h.key("inspect").tick(2);
		// Two ticks in, the raise and clasp sounds have both played but the raise is only partway
		// done.
		assertEquals(List.of("watch.raise", "watch.clasp"), sounds());
		assertTrue(WristInspection.raise(1f) > 0f && WristInspection.raise(1f) < 1f, "rises over a few ticks");
		h.tick(6).frame();
		assertEquals(1f, WristInspection.raise(1f));
		// first person: our forearm with the watch strapped on, the off hand's vanilla arm cancelled
		assertEquals(1, Recorder.QUADS.get("entity_solid minecraft:textures/entity/player/wide/steve.png"));
		assertEquals(40, Recorder.QUADS.get("entity_cutout_no_cull callemex:textures/misc/watch.png"));
		assertTrue(Recorder.EVENTS.contains("vanilla hand MAIN_HAND") && !Recorder.EVENTS.contains("vanilla hand OFF_HAND"));
		h.config("detailedNumbers", "true").frame();
		// In first person with the arm drawn, the reading is not in the panel area, which is below
		// y 300.
		assertFalse(onPanel("20"));
		// third person, or wristAnimation off: the flat panel
		h.camera(false).frame();
		assertTrue(onPanel("20"));
		h.camera(true).config("wristAnimation", "false").frame();
		assertTrue(onPanel("20"));
		assertNull(Recorder.QUADS.get("entity_cutout_no_cull callemex:textures/misc/watch.png"));
		assertTrue(Recorder.EVENTS.contains("vanilla hand OFF_HAND"));
		Recorder.SOUNDS.clear();
		h.key("inspect").tick(8).frame();
		assertEquals(List.of("watch.lower"), sounds());
		assertFalse(WristInspection.visible() || onPanel("20"));
		// a screen, swimming, using an item, the use key held, sleep and death lower it
		List<Runnable[]> busy = List.of(
				new Runnable[] {() -> h.key("journal"), () -> h.key("esc")},
				new Runnable[] {() -> h.swim(true), () -> h.swim(false)},
				new Runnable[] {() -> h.player().useItem = GameHost.stack("shield", 1), () -> h.player().useItem = ItemStack.f_41583_},
				new Runnable[] {() -> KeyMapping.set(h.mc.f_91066_.f_92095_.key, true), () -> KeyMapping.set(h.mc.f_91066_.f_92095_.key, false)},
				new Runnable[] {() -> h.sleep(true), () -> h.sleep(false)},
				new Runnable[] {h::die, () -> {}});
		for (Runnable[] b : busy) {
			// The watch is still wanted after the death case is undone, so the key is pressed only
			// when it is not; a press would otherwise toggle it off.
			if (!WristInspection.wanted()) h.key("inspect");
			h.tick(8);
			assertTrue(WristInspection.visible());
			b[0].run();
			// Six ticks are enough for each busy cause to lower the watch; the second runnable
			// then undoes the cause for the next case.
			h.tick(6);
			assertFalse(WristInspection.visible());
			b[1].run();
		}
		// the belt and the watch exclude each other
		h.health(20).key("belt").tick(2);
		assertTrue(UtilityBelt.wanted());
		h.key("inspect").tick(2);
		assertTrue(WristInspection.wanted() && !UtilityBelt.wanted());
	}

	@Test
	void fieldFaceShowsTheReadingsHeartsEffectsSkyAndOverflow() {
		GameHost h = raised("wristAnimation", "false", "detailedNumbers", "true");
		h.health(14).food(9).xp(5, 0.5f).armor(EquipmentSlot.HEAD, "iron_helmet", 0)
				.armor(EquipmentSlot.CHEST, "diamond_chestplate", 300).armor(EquipmentSlot.FEET, "iron_boots", 0).frame();
		// The armour reading is 12: 2 for the iron helmet, 8 for the diamond chestplate and 2 for
		// the iron boots.
		for (String n : List.of("14", "9", "12", "5")) assertTrue(onPanel(n), n);
		int base = face();
		h.health(18).frame();
		assertEquals(base + 6, face(), "two more hearts' beads");
		// poison, wither and frozen hearts
		assertFalse(iconColumns(h).contains(88));
		h.effect("poison", 400, 0);
		assertTrue(iconColumns(h).contains(88));
		h.effect("poison", 0, 0).effect("wither", 400, 0);
		assertTrue(iconColumns(h).contains(124));
		h.effect("wither", 0, 0).player().frozenTicks = 140;
		assertTrue(iconColumns(h).contains(178));
		h.player().frozenTicks = 0;
		h.frame();
		base = face();
		h.player().absorption = 4;
		h.frame();
		assertEquals(base + 1, face(), "absorption line");
		h.player().absorption = 0;
		h.effect("speed", 400, 0).frame();
		assertEquals(1, Recorder.QUADS.get("text minecraft:textures/atlas/mob_effects.png"));
		h.effect("speed", 0, 0);
		// the sky strip: time, weather, dimension and the moon (phase 0 full, 4 new)
		h.time(6000).frame();
		int noon = face();
		h.time(18000).frame();
		int fullMoon = face();
		h.time(4 * 24000 + 18000).frame();
		assertEquals(fullMoon + 1, face(), "the new moon is half shaded, the full moon not");
		h.time(6000).weather("rain").frame();
		int rain = face();
		h.weather("clear").dimension("the_nether").frame();
		// Noon, the full-moon night, rain and the nether each give a different quad count, so the
		// sky strip changes with each of them.
		assertEquals(4, new HashSet<>(List.of(noon, fullMoon, rain, face())).size());
		// above 20 health the overflow colours layer on the same ten cells
		h.dimension("overworld").key("inspect").tick(8);
		h.player().maxHealth = 40;
		// Max health 40 and health 30 put ten points above 20, and those layer onto the same
		// cells; with overflowColors off, 6 quads go away.
		h.health(30).frame();
		int layered = face();
		h.config("overflowColors", "false").frame();
		assertEquals(layered - 6, face());
	}

	@Test
	void classicFaceShowsTheSameReadingsOnDials() {
		GameHost h = raised("wristAnimation", "false", "detailedNumbers", "true", "watchStyle", "CLASSIC");
		h.health(14).food(9).xp(5, 0.5f).armor(EquipmentSlot.CHEST, "diamond_chestplate", 300).frame();
		assertTrue(Recorder.QUADS.get("text callemex:textures/misc/classic.png") > 0);
		// The armour reading is 8 here because only the diamond chestplate is worn.
		for (String n : List.of("14", "9", "8", "5")) assertTrue(onPanel(n), n);
	}

	@Test
	void heldFoodPreviewsItsGainUnlessEatPreviewIsOff() {
		GameHost h = raised("wristAnimation", "false");
		h.food(10).frame();
		int base = face();
		// Bread's 5 food on top of 10 reaches 15, spread over three cells.
		h.give(0, "bread", 1).select(0).frame();
		assertEquals(base + 4, face(), "three ghost cells and the saturation line");
		h.config("eatPreview", "false").frame();
		assertEquals(base, face());
	}

	@Test
	void lampLightsInTheDarkAlwaysOrNever() {
		GameHost h = raised("wristAnimation", "false");
		// At night with light 0 the lamp turns on; four ticks in it is above 0.4 and still rising.
		h.time(18000).light(0).tick(4);
		assertTrue(Lamp.on(1f) > 0.4f, "rises in the dark");
		h.tick(6).frame();
		int lit = face();
		// Fifteen ticks of daylight bring the lamp all the way down to 0.
		h.time(6000).tick(15);
		assertEquals(0f, Lamp.on(1f), "falls in daylight");
		h.config("lamps", "ALWAYS").tick(10);
		assertEquals(1f, Lamp.on(1f));
		h.config("lamps", "OFF").time(18000).tick(15).frame();
		assertEquals(0f, Lamp.on(1f));
		// With the lamp OFF at night, the face has one quad fewer than the lit frame; that quad is
		// the lamp.
		assertEquals(lit - 1, face(), "the lit lamp is drawn on the watch");
	}
}
