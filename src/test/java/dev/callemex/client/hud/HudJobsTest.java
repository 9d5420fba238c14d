/*
 * Checks which HUD overlays the host hides or shows under our config, game mode and open screen.
 * Each config, mode or frame call refreshes the host's hiddenOverlays and shownOverlays, so every
 * assertion reads the latest frame. The three tests cover the vanilla overlays with their
 * exemptions, the item-name tag and journal screen overrides, and the F7 switch with the key
 * presses it swallows.
 */
package dev.callemex.client.hud;

import static org.junit.jupiter.api.Assertions.*;

import dev.callemex.client.belt.UtilityBelt;
import dev.callemex.client.journal.JournalScreen;
import dev.callemex.client.wrist.WristInspection;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.gui.screens.inventory.GrindstoneScreen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameHost;
import standin.Recorder;

class HudJobsTest {
	/**
	 * Maps each config switch to the vanilla overlay id it hides. Map.of gives no iteration order,
	 * but each pair is flipped and restored on its own, so order does not matter.
	 */
	static final Map<String, String> VANILLA = Map.of("hideHealth", "minecraft:player_health", "hideHunger", "minecraft:food_level",
			"hideArmor", "minecraft:armor_level", "hideExperience", "minecraft:experience_bar", "hideHotbar", "minecraft:hotbar",
			"hideEffectIcons", "minecraft:potion_icons");
	@TempDir Path dir;

	@Test
	void vanillaHudGivesWayAsConfiguredButNotInSpectatorOrCreativeAndXpStaysOnItsScreens() {
		// With the default config, all six vanilla overlays are hidden while our belt and wrist
		// panel draw.
		GameHost host = GameHost.client(dir).start().tick().frame();
		assertTrue(host.hiddenOverlays.containsAll(VANILLA.values()), host.hiddenOverlays.toString());
		assertTrue(host.shownOverlays.containsAll(List.of("callemex:belt", "callemex:wrist_panel", "minecraft:crosshair", "minecraft:item_name")));
		// Each key is set false and then back to true, so the later checks see the default config
		// again.
		VANILLA.forEach((key, id) -> {
			assertTrue(host.config(key, "false").frame().shownOverlays.contains(id), key);
			assertTrue(host.config(key, "true").frame().hiddenOverlays.contains(id), key);
		});
		var p = host.player();
		// On enchanting, anvil and grindstone screens only the experience bar returns; health
		// stays hidden.
		for (var screen : List.of(new EnchantmentScreen(p.f_36095_, p.inventory, Component.m_237113_("e")),
				new AnvilScreen(p.f_36095_, p.inventory, Component.m_237113_("a")), new GrindstoneScreen(p.f_36095_, p.inventory, Component.m_237113_("g")))) {
			host.mc.m_91152_(screen);
			host.frame();
			assertTrue(host.shownOverlays.contains("minecraft:experience_bar"), screen.getClass().getSimpleName());
			assertTrue(host.hiddenOverlays.contains("minecraft:player_health"));
		}
		// The screen is cleared first, so the mode checks below are not affected by the XP
		// exemption.
		host.mc.m_91152_(null);
		assertEquals(List.of(), host.mode("spectator").frame().hiddenOverlays);
		assertTrue(host.mode("creative").frame().hiddenOverlays.containsAll(VANILLA.values()));
		// applyInCreative stays false here; the next line moves back to survival and turns the
		// whole feature off instead.
		assertEquals(List.of(), host.config("applyInCreative", "false").frame().hiddenOverlays);
		assertEquals(List.of(), host.mode("survival").config("enabled", "false").frame().hiddenOverlays);
	}

	@Test
	void ourNameTagReplacesTheItemNameAndTheHeldJournalHidesCrosshairNameAndChat() {
		GameHost host = GameHost.client(dir).start().give(0, "torch", 3).give(1, "apple", 1).tick();
		// The STRIP style with slot 1, the apple, selected makes BeltOverlay show its own tag,
		// which replaces the vanilla item name.
		host.config("style", "STRIP").select(1).tick(2).frame();
		assertTrue(BeltOverlay.showsTag());
		assertTrue(host.hiddenOverlays.contains("minecraft:item_name"));
		assertTrue(Recorder.drewText("Apple"), Recorder.TEXTS.toString());
		// After 60 ticks the tag has gone, and the vanilla item name is shown again.
		host.tick(60).frame();
		assertTrue(host.shownOverlays.contains("minecraft:item_name"), "the vanilla name is back once our tag is gone");
		// With the ROLL style, the tag comes from the held UtilityBelt instead, and the vanilla
		// name is hidden again.
		host.config("style", "ROLL").key("belt").tick(10).frame();
		assertTrue(UtilityBelt.showsTag() && host.hiddenOverlays.contains("minecraft:item_name"), "the held belt's tag too");
		host.key("belt").tick(10).key("journal").tick(15).frame();
		assertInstanceOf(JournalScreen.class, host.screen());
		// Only while the journal screen is open is the chat panel hidden as well.
		assertTrue(host.hiddenOverlays.containsAll(List.of("minecraft:crosshair", "minecraft:item_name", "minecraft:chat_panel")),
				host.hiddenOverlays.toString());
		host.key("esc").tick().frame();
		assertNull(host.screen());
		assertFalse(host.hiddenOverlays.contains("minecraft:chat_panel"));
	}

	@Test
	void f7SwitchesToTheVanillaHudAndBackWithItsMessageAndUsesUpWatchAndBeltPresses() {
		GameHost host = GameHost.client(dir).start().tick();
		// The first press switches to the vanilla HUD: one action-bar message and no hidden
		// overlays.
		host.key("toggle").tick().frame();
		assertEquals(List.of("actionbar: " + Component.m_237115_("callemex.msg.vanilla_on").getString()), Recorder.MESSAGES);
		assertEquals(List.of(), host.hiddenOverlays);
		// While the vanilla HUD is on, the watch and belt keys are consumed without raising
		// anything, wanting anything or playing a sound.
		host.key("inspect").key("belt").tick(10).frame();
		assertFalse(WristInspection.visible() || UtilityBelt.visible() || UtilityBelt.wanted());
		assertTrue(Recorder.SOUNDS.isEmpty(), Recorder.SOUNDS.toString());
		host.key("toggle").tick(10).frame();
		// The second message, at index 1, announces the switch back.
		assertEquals("actionbar: " + Component.m_237115_("callemex.msg.vanilla_off").getString(), Recorder.MESSAGES.get(1));
		assertTrue(host.hiddenOverlays.containsAll(VANILLA.values()));
		assertFalse(WristInspection.visible() || UtilityBelt.visible(), "presses made while off are not replayed");
		host.key("inspect").tick(10);
		assertTrue(WristInspection.visible());
	}
}
