// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex.Tesselator): only what CalleMex calls.
package com.mojang.blaze3d.vertex;

public class Tesselator {
	private static final Tesselator INSTANCE = new Tesselator();
	private final BufferBuilder builder = new BufferBuilder(null);

	public static Tesselator m_85913_() { return INSTANCE; }

	public BufferBuilder m_85915_() { return builder; }
}
