// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex.BufferUploader): only what CalleMex calls.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import standin.Recorder;

public class BufferUploader {
	/** Records the built quads under the bound texture 0 (textured formats) or the format's name. */
	public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
		String what = buffer.format().textured ? String.valueOf(RenderSystem.getShaderTexture(0)) : buffer.format().name;
		for (int i = 0; i < buffer.quads(); i++) Recorder.quad(what);
	}
}
