// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.texture.AbstractTexture): only what CalleMex calls.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.GlStateManager;

import java.io.IOException;

import net.minecraft.server.packs.resources.ResourceManager;

public abstract class AbstractTexture implements AutoCloseable {
	protected int id = -1;
	/** Set once the texture is released (replaced or closed). */
	public boolean closed;

	public int m_117963_() {
		if (id == -1) id = GlStateManager._genTexture();
		return id;
	}

	public abstract void m_6704_(ResourceManager manager) throws IOException;

	@Override
	public void close() { closed = true; }
}
