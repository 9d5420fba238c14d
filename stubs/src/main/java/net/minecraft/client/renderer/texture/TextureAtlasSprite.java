// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.texture.TextureAtlasSprite): only what CalleMex calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** A named sprite in an atlas; in the stand-in every sprite spans its whole atlas. */
public class TextureAtlasSprite {
	private final ResourceLocation atlas;
	public final ResourceLocation name;

	public TextureAtlasSprite(ResourceLocation atlas, ResourceLocation name) {
		this.atlas = atlas;
		this.name = name;
	}

	public ResourceLocation m_247685_() { return atlas; }

	public float m_118409_() { return 0f; }

	public float m_118410_() { return 1f; }

	public float m_118411_() { return 0f; }

	public float m_118412_() { return 1f; }
}
