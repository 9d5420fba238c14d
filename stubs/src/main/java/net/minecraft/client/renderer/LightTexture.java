// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.LightTexture): only what CalleMex calls.
package net.minecraft.client.renderer;

import net.minecraft.world.level.dimension.DimensionType;

/** The lightmap: packed light is block << 4 | sky << 20. */
public class LightTexture {
	public static final int f_173040_ = 0xF000F0;
	/** Whether the lightmap is turned on for the following draws. */
	public boolean on;

	public static int m_109885_(int block, int sky) { return block << 4 | sky << 20; }

	public static int m_109883_(int packed) { return packed >> 4 & 0xF; }

	public static int m_109894_(int packed) { return packed >> 20 & 0xF; }

	/** How bright a light level looks: a curve that stays dark until high levels, lifted by the
	 dimension's ambient light. */

	public void m_109896_() { on = true; }
}
