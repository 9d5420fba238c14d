// Stand-in for Minecraft 1.20.1 (net.minecraft.core.BlockPos): only what CalleMex calls.
package net.minecraft.core;

import net.minecraft.util.Mth;

public class BlockPos extends Vec3i {
	public BlockPos(int x, int y, int z) { super(x, y, z); }

	public static BlockPos m_274561_(double x, double y, double z) {
		return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
	}

	public static BlockPos m_274446_(Position p) { return m_274561_(p.m_7096_(), p.m_7098_(), p.m_7094_()); }
}
