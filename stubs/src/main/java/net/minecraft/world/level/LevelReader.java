// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.LevelReader): only what CalleMex calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public interface LevelReader extends BlockAndTintGetter {
	Holder<Biome> m_204166_(BlockPos pos);
	int m_7445_();

	default int m_46803_(BlockPos pos) {
		return Math.max(m_45517_(LightLayer.BLOCK, pos), m_45517_(LightLayer.SKY, pos) - m_7445_());
	}
}
