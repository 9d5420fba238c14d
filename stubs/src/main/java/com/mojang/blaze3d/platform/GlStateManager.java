// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.platform.GlStateManager): only what CalleMex calls.
package com.mojang.blaze3d.platform;

public class GlStateManager {
	private static int textures;

	/** A fresh texture name, as glGenTextures would give. */
	public static int _genTexture() { return ++textures; }

	public enum SourceFactor { SRC_ALPHA }

	public enum DestFactor { ONE, ONE_MINUS_SRC_ALPHA }
}
