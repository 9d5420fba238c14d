// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.platform.Lighting): only what CalleMex calls.
package com.mojang.blaze3d.platform;

public class Lighting {
	/** Which item lighting is set up: flat (2D) or for 3D models. */
	public static boolean flat;

	/**
	 * Only sets the flag; Minecraft also sets up shader lights.
	 */
	public static void m_84931_() { flat = false; }

	public static void m_84930_() { flat = true; }
}
