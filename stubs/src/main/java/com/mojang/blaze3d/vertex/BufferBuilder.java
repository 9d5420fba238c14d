// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex.BufferBuilder): only what CalleMex calls.
package com.mojang.blaze3d.vertex;

import standin.Recorder;

/** Counts finished vertices. With a name (a render type's buffer) every fourth vertex records a
 quad under it at once; the Tesselator's builder instead hands its count to BufferUploader. */
public class BufferBuilder implements VertexConsumer {
	private final String name;
	private int vertices;
	private VertexFormat format;

	public BufferBuilder(String name) { this.name = name; }

	/**
	 * The mode is ignored, and a second call restarts where Minecraft throws.
	 */
	public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { this.format = format; vertices = 0; }

	public RenderedBuffer m_231175_() { return new RenderedBuffer(format, vertices / 4); }

	@Override
	public void m_5752_() {
		if (++vertices % 4 == 0 && name != null) Recorder.quad(name);
	}

	public record RenderedBuffer(VertexFormat format, int quads) {}
}
