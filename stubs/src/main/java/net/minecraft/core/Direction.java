// Stand-in for Minecraft 1.20.1 (net.minecraft.core.Direction): only what CalleMex calls.
package net.minecraft.core;

import java.util.Locale;
import net.minecraft.util.Mth;

public enum Direction {
	DOWN, UP, NORTH, SOUTH, WEST, EAST;

	/** Horizontal directions in the order yaw turns through them, starting at yaw 0 (south). */
	private static final Direction[] BY_YAW = {SOUTH, WEST, NORTH, EAST};

	public static Direction m_122364_(double yRot) { return BY_YAW[Mth.m_14107_(yRot / 90.0 + 0.5) & 3]; }

	public String m_122433_() { return name().toLowerCase(Locale.ROOT); }
}
