// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.LanternBlock): only what CalleMex calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class LanternBlock extends Block {
	public static final BooleanProperty f_153459_ = BooleanProperty.m_61465_("hanging");

	public LanternBlock(ResourceLocation id) {
		super(id);
		// Unlike the game's lantern, it has no waterlogged property.
		defaults.put(f_153459_, false);
	}
}
