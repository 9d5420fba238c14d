// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.pipeline.TextureTarget): only what CalleMex calls.
package com.mojang.blaze3d.pipeline;

/**
 * useDepth is ignored here; Minecraft passes it on to RenderTarget.
 */
public class TextureTarget extends RenderTarget {
	public TextureTarget(int width, int height, boolean useDepth, boolean clearError) {
		m_83941_(width, height, clearError);
	}
}
