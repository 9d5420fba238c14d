// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.texture.TextureManager): only what CalleMex calls.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
	/** The registered textures, by id. */
	public final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

	/** Loads the texture and binds the id to it, closing the one it replaces. */
	public void m_118495_(ResourceLocation id, AbstractTexture texture) {
		try {
			// A failed load throws here; Minecraft substitutes the missing texture.
			texture.m_6704_(null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		AbstractTexture old = textures.put(id, texture);
		if (old != null && old != texture) old.close();
	}
}
