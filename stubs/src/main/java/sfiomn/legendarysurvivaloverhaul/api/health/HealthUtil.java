// Stand-in for Legendary Survival Overhaul (api.health.HealthUtil): broken hearts from the health capability.
package sfiomn.legendarysurvivaloverhaul.api.health;

import net.minecraft.world.entity.player.Player;
import sfiomn.legendarysurvivaloverhaul.util.CapabilityUtil;

public final class HealthUtil {
	private HealthUtil() {}

	/** Broken hearts that count: at most all hearts but one. */
	public static int getEffectiveBrokenHearts(Player player) {
		int hearts = (int) Math.ceil(player.m_21233_() / 2f);
		return Math.min(CapabilityUtil.getHealthCapability(player).brokenHearts, Math.max(0, hearts - 1));
	}
}
