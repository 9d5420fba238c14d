// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.Block): only what CalleMex calls.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
	public final ResourceLocation id;
	/** The properties of the block's states with their default values. */
	protected final Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();

	public Block(ResourceLocation id) { this.id = id; }

	public BlockState m_49966_() { return new BlockState(this, new LinkedHashMap<>(defaults)); }

	@Override public String toString() { return id.toString(); }
}
