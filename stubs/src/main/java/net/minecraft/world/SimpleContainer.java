// Stand-in for Minecraft 1.20.1 (net.minecraft.world.SimpleContainer): only what CalleMex calls.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
	private final NonNullList<ItemStack> items;

	public SimpleContainer(int size) { items = NonNullList.m_122780_(size, ItemStack.f_41583_); }

	@Override public ItemStack m_8020_(int index) { return index >= 0 && index < items.size() ? items.get(index) : ItemStack.f_41583_; }
	/**
	 * Unlike the game, this neither caps the count at the stack limit nor calls m_6596_.
	 */
	@Override public void m_6836_(int index, ItemStack stack) { items.set(index, stack); }
}
