/*
 * Starts a client with the legendarysurvivaloverhaul mod id present and opens the config screen on
 * tab row 7, which appears only when that mod is loaded. The frame must show the survival option
 * as ON, and a click on the first option row turns SURVIVAL_ON_WATCH off.
 */
package dev.callemex.client.screen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dev.callemex.ImmersionConfig;
import standin.GameHost;
import standin.Recorder;

/** With Legendary Survival Overhaul loaded, the config screen gains its survival category. */
class SettingsSurvivalTabTest {
	@TempDir Path dir;

	@Test
	void survivalCategoryShowsWithTheSurvivalModAndFlipsItsSetting() {
		GameHost h = GameHost.client(dir, "legendarysurvivaloverhaul").start();
		h.openConfig().click(330, 44 + 7 * 22, 0).frame();
		assertTrue(Recorder.drewText("Survival on watch: ON"));
		h.click(500, 44, 0);
		assertFalse(ImmersionConfig.SURVIVAL_ON_WATCH.get());
	}
}
