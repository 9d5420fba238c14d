// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.state.BlockState): only what CalleMex calls.
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState extends StateHolder<Block, BlockState> {
	public BlockState(Block block, Map<Property<?>, Comparable<?>> values) { super(block, values); }

	/**
	 * A new object every time; the game shares one state per combination.
	 */
	@Override protected BlockState with(Map<Property<?>, Comparable<?>> values) { return new BlockState(owner, values); }

	public Block m_60734_() { return owner; }
}
