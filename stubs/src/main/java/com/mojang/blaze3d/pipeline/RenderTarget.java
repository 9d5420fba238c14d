// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.pipeline.RenderTarget): only what CalleMex calls.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.GlStateManager;

/** A framebuffer: keeps its size, clear colour and colour texture name; draws nothing. */
public abstract class RenderTarget {
	/** The target bound for drawing (null: the default framebuffer). */
	public static RenderTarget writing;
	public int f_83915_, f_83916_;
	public final boolean useDepth;
	public final float[] clearColor = {1, 1, 1, 0};
	private int colorTexture = -1;

	protected RenderTarget(boolean useDepth) { this.useDepth = useDepth; }

	public void m_83941_(int width, int height, boolean clearError) {
		f_83915_ = width;
		f_83916_ = height;
		colorTexture = GlStateManager._genTexture();
	}

	public void m_83931_(float r, float g, float b, float a) {
		clearColor[0] = r; clearColor[1] = g; clearColor[2] = b; clearColor[3] = a;
	}

	public void m_83947_(boolean setViewport) { writing = this; }

	public void m_83970_() { writing = null; }

	public void m_83954_(boolean clearError) {}

	public int m_83975_() { return colorTexture; }
}
