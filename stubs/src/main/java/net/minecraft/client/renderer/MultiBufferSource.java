// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.MultiBufferSource): only what CalleMex calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

public interface MultiBufferSource {
	VertexConsumer m_6299_(RenderType type);

	/** One recording buffer per render type: each four vertices count a quad under its name. */
	class BufferSource implements MultiBufferSource {
		private final Map<RenderType, BufferBuilder> buffers = new HashMap<>();

		@Override
		public VertexConsumer m_6299_(RenderType type) {
			return buffers.computeIfAbsent(type, t -> new BufferBuilder(t.name));
		}

		/** Quads are recorded as they are built, so flushing has nothing left to do. */
		public void m_109911_() {}

		public void m_109912_(RenderType type) {}
	}
}
