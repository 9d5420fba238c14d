// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.Blocks): only what CalleMex calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;

public final class Blocks {
	public static final Block f_50184_ = new Block(new ResourceLocation("chain"));
	public static final Block f_50681_ = new LanternBlock(new ResourceLocation("lantern"));

	private Blocks() {}
}
