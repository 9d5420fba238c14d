// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.pipeline.RenderTarget): only what CalleMex calls.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.GlStateManager;

/** A framebuffer: keeps its size and colour texture name; draws nothing. */
public abstract class RenderTarget {
	public int f_83915_, f_83916_;
	private int colorTexture = -1;

	public void m_83941_(int width, int height, boolean clearError) {
		f_83915_ = width;
		f_83916_ = height;
		// The old texture is never freed here, unlike in Minecraft.
		colorTexture = GlStateManager._genTexture();
	}

	public void m_83931_(float r, float g, float b, float a) {}

	public void m_83947_(boolean setViewport) {}

	public void m_83970_() {}

	public void m_83954_(boolean clearError) {}

	public int m_83975_() { return colorTexture; }
}
