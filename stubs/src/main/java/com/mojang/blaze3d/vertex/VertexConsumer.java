// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex.VertexConsumer): only what CalleMex calls.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** Vertex data is taken and dropped; only finished vertices count (see BufferBuilder). */
public interface VertexConsumer {
	void m_5752_();

	default VertexConsumer m_252986_(Matrix4f m, float x, float y, float z) { return this; }

	default VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }

	default VertexConsumer m_193479_(int argb) { return this; }

	default VertexConsumer m_7421_(float u, float v) { return this; }

	default VertexConsumer m_86008_(int overlay) { return this; }

	default VertexConsumer m_85969_(int light) { return this; }

	default VertexConsumer m_252939_(Matrix3f n, float x, float y, float z) { return this; }

}
