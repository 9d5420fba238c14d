// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.texture.OverlayTexture): only what CalleMex calls.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
	/** Packed overlay coords u = 0 (no white flash), v = 10 (no hurt tint). */
	public static final int f_118083_ = 10 << 16;
}
