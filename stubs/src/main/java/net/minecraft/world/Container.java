// Stand-in for Minecraft 1.20.1 (net.minecraft.world.Container): only what CalleMex calls.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
	ItemStack m_8020_(int index);
	void m_6836_(int index, ItemStack stack);
	/**
	 * Empty default here; the game's Container declares this abstract.
	 */
	default void m_6596_() {}
}
