/*
 * Drives the belt key through a GameHost and checks sounds, hidden overlays and quad counts in
 * Recorder. Those counts are keyed by render type and texture. The held belt unrolls in both hands
 * and packs away on a second press, a screen, swimming, item use or the watch. The STRIP style
 * replaces the hotbar with a flat belt that peeks on slot change and gains a lantern glow in the
 * dark. Peek time is capped while sprinting or hit.
 */
package dev.callemex.client.belt;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameHost;
import standin.Recorder;

/** The utility belt held up in both hands, and the flat belt in place of the hotbar. */
class BeltJobsTest {
	/**
	 * Texture ids as they appear in Recorder's quad keys.
	 */
	static final String UBELT = "callemex:textures/misc/utility_belt.png", BELT = "callemex:textures/gui/belt.png";
	@TempDir Path dir;

	/** A sword (damaged), 32 torches and bread, slot 2 selected. */
	GameHost game() {
		GameHost h = GameHost.client(dir).start();
		h.give(0, "iron_sword", 1).give(1, "torch", 32).give(2, "bread", 1).select(2).tick(2);
		// Damaging the sword makes its durability bar draw, which later counts expect.
		h.player().inventory.m_8020_(0).m_41721_(100);
		return h;
	}

	/** Frames the flat belt shows in, from the one just drawn on. */
	static int shownFor(GameHost h) {
		// Counts before each step, so the frame already drawn is included; 80 ticks cover the
		// 63-frame peek.
		int n = 0;
		for (int i = 0; i < 80; i++) {
			if (quads(BELT) > 0) n++;
			h.tick(1).frame();
		}
		return n;
	}

	/**
	 * A key with no quads counts as 0.
	 */
	static int quads(String what) { return Recorder.QUADS.getOrDefault(what, 0); }

	@Test
	void bUnrollsTheBeltHeldInBothHandsWithPouchesAndTag() {
		GameHost h = game().config("watchOnArm", "false");
		h.key("belt").tick(11);
		// Eleven ticks leave it short of fully open; one more reaches 1.
		assertTrue(UtilityBelt.open(1) < 1);
		h.tick(1).frame();
		assertEquals(1f, UtilityBelt.open(1));
		assertEquals(2, Recorder.SOUNDS.stream().filter(s -> s.id().startsWith("callemex:belt.")).count());
		assertEquals(2, quads("entity_solid minecraft:textures/entity/player/wide/steve.png"), "both arms");
		assertFalse(Recorder.EVENTS.stream().anyMatch(e -> e.startsWith("vanilla hand")));
		// 88 quads in all; the same total is expected after the belt returns.
		assertEquals(46 + 7 * 6, quads("entity_cutout_no_cull " + UBELT), "strap and buckle");
		assertEquals(9 * 2 + 1 + 3, quads("text " + UBELT), "nine pouches, the selected frame, the tag");
		assertEquals(2, quads("text callemex:textures/misc/watch.png"), "the sword's durability bar");
		assertEquals(3, Recorder.ITEMS.size());
		assertTrue(Recorder.drewText("32") && Recorder.drewText("Bread"));
		assertTrue(h.hiddenOverlays.contains("minecraft:item_name"));
		assertEquals(0, quads("block minecraft:lantern"));
		// Light 0 at night makes it dark; 40 ticks let the lamp level reach 1 (0.12 a tick takes
		// 9).
		h.light(0).time(18000).tick(40).frame();
		assertEquals(1, quads("block minecraft:lantern"), "the lit lantern lifted off the belt");
		assertEquals(1, quads("block minecraft:chain"));
	}

	@Test
	void bAgainAScreenSwimmingUsingOrTheWatchPackTheBeltAway() {
		GameHost h = game();
		// Open and close each play two sounds, hence 4.
		h.key("belt").tick(12).key("belt").tick(8);
		assertEquals(0f, UtilityBelt.open(1));
		assertEquals(4, Recorder.SOUNDS.size());
		h.key("belt").tick(12).swim(true).tick(4);
		assertEquals(0f, UtilityBelt.open(1));
		h.swim(false).tick(12).key("journal").tick(4);
		assertEquals(0f, UtilityBelt.open(1));
		h.key("esc").tick(12);
		h.player().useItem = GameHost.stack("bread", 1);
		h.tick(4);
		assertEquals(0f, UtilityBelt.open(1));
		h.player().useItem = ItemStack.f_41583_;
		h.tick(12).frame();
		assertEquals(88, quads("entity_cutout_no_cull " + UBELT), "back out once no longer busy");
		h.key("inspect").tick(8).frame();
		assertFalse(UtilityBelt.wanted());
		assertEquals(0, quads("entity_cutout_no_cull " + UBELT));
	}

	@Test
	void stripBeltReplacesTheHotbarPeeksOnSwitchAndGlowsWithTheLamp() {
		GameHost h = game().config("style", "STRIP").select(1).tick(1).frame();
		assertTrue(h.hiddenOverlays.contains("minecraft:hotbar") && h.hiddenOverlays.contains("minecraft:item_name"));
		assertEquals(29 + 3 + 9 + 1 + 3, quads(BELT), "strap, ends, buckle, nine cards, frame and tag");
		assertEquals(2, quads("fill"), "the sword's durability bar");
		assertEquals(3, Recorder.ITEMS.size());
		assertTrue(Recorder.drewText("32") && Recorder.drewText("Torch"));
		// 1.6 s is 32 ticks at 20 a second, plus 3 frames while it slides away.
		assertEquals(32 + 3, shownFor(h), "beltSeconds 1.6 s, then it slides away");
		h.light(0).time(18000).key("belt").tick(20).frame();
		assertEquals(2 + 6, quads("fill"), "the lantern glow");
		assertTrue(Recorder.ITEMS.stream().anyMatch(i -> i.item().equals("Lantern")));
		h.config("hideHotbar", "false").frame();
		assertTrue(h.shownOverlays.contains("minecraft:item_name"), "the vanilla name stays while our tag is not drawn");
	}

	@Test
	void peekIsCappedInCombatTheVanillaHotbarStaysWhenOffAndThirdPersonIsFlat() {
		GameHost h = game().config("peekOnSwitch", "true").config("beltSeconds", "3");
		int[] shown = new int[4];
		for (int k = 0; k < 4; k++) {
			h.player().sprinting = k == 1;
			if (k == 2) h.player().f_20916_ = 10;
			// Each pass picks the other slot to start a peek; the last first waits 60 ticks, 3 s.
			shown[k] = shownFor(h.tick(k == 3 ? 60 : 0).select(k % 2).tick(1).frame());
		}
		// 3 s gives 60 ticks; sprinting or a hit caps it at 20.
		assertArrayEquals(new int[] {60 + 3, 20 + 3, 20 + 3, 60 + 3}, shown, "plain, sprinting, hit, 3 s after a hit");
		h.config("beltEnabled", "false").select(0).tick(5).frame();
		assertTrue(h.shownOverlays.contains("minecraft:hotbar"));
		assertEquals(0, quads(BELT));
		h.config("beltEnabled", "true").config("hideHotbar", "false").select(1).tick(5).frame();
		assertTrue(h.shownOverlays.contains("minecraft:hotbar"));
		assertEquals(0, quads(BELT));
		// With the camera out of first person, the belt key still draws the flat belt.
		h.config("hideHotbar", "true").camera(false).key("belt").tick(5).frame();
		assertTrue(quads(BELT) > 0, "third person: ROLL held as the flat belt");
	}
}
