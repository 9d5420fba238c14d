// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.BlockAndTintGetter): only what CalleMex calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface BlockAndTintGetter {
	int m_45517_(LightLayer layer, BlockPos pos);
}
