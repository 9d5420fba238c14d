// Stand-in for Legendary Survival Overhaul (api.thirst.ThirstUtil): whether thirst applies to a player.
package sfiomn.legendarysurvivaloverhaul.api.thirst;

import net.minecraft.world.entity.player.Player;

public final class ThirstUtil {
	private ThirstUtil() {}

	/** Thirst runs for survival players only. */
	public static boolean isThirstActive(Player player) {
		return !player.m_7500_() && !player.m_5833_();
	}
}
