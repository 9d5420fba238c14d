// Stand-in for Minecraft 1.20.1 (net.minecraft.client.resources.MobEffectTextureManager): only what CalleMex calls.
package net.minecraft.client.resources;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;

/** The mob effect icon atlas: one sprite per effect, named after it. */
public class MobEffectTextureManager {
	public static final ResourceLocation ATLAS = new ResourceLocation("textures/atlas/mob_effects.png");

	public TextureAtlasSprite m_118732_(MobEffect effect) {
		return new TextureAtlasSprite(ATLAS, new ResourceLocation(String.valueOf(effect)));
	}
}
