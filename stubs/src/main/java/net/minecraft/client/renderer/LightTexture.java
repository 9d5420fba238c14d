// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.LightTexture): only what CalleMex calls.
package net.minecraft.client.renderer;

/** The lightmap: packed light is block << 4 | sky << 20. */
public class LightTexture {
	public static int m_109885_(int block, int sky) { return block << 4 | sky << 20; }

	public static int m_109883_(int packed) { return packed >> 4 & 0xF; }

	public static int m_109894_(int packed) { return packed >> 20 & 0xF; }

	public void m_109896_() {}
}
