// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.LevelRenderer): only what CalleMex calls.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.LightLayer;

public class LevelRenderer {
	/** The block and sky light at a position, packed for the lightmap. */
	public static int m_109541_(BlockAndTintGetter level, BlockPos pos) {
		// Ignores block light emission, unlike the real one.
		return LightTexture.m_109885_(level.m_45517_(LightLayer.BLOCK, pos), level.m_45517_(LightLayer.SKY, pos));
	}
}
