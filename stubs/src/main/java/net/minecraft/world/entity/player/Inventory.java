// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.player.Inventory): only what CalleMex calls.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** Indices 0-8 hotbar, 9-35 storage, 36-39 armour (feet to head), 40 off hand. */
public class Inventory implements Container {
	public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
	public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
	public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
	public int f_35977_;

	public Inventory(Player player) {}

	public static boolean m_36045_(int index) { return index >= 0 && index < 9; }

	public ItemStack m_36056_() { return m_36045_(f_35977_) ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }

	private NonNullList<ItemStack> part(int index) { return index < 36 ? f_35974_ : index < 40 ? f_35975_ : f_35976_; }
	private static int local(int index) { return index < 36 ? index : index < 40 ? index - 36 : index - 40; }

	@Override public ItemStack m_8020_(int index) { return index >= 0 && index < 41 ? part(index).get(local(index)) : ItemStack.f_41583_; }
	/**
	 * Index 41 or more throws here; the game ignores it.
	 */
	@Override public void m_6836_(int index, ItemStack stack) { part(index).set(local(index), stack); }

	/** Adds a stack to matching stacks, then to the first empty main slot; returns whether all of it fit. */
	public boolean m_36054_(ItemStack stack) {
		// The game first tops up the selected and off-hand stacks.
		for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
			ItemStack s = f_35974_.get(i);
			if (ItemStack.m_150942_(s, stack)) {
				int move = Math.min(stack.m_41613_(), s.m_41741_() - s.m_41613_());
				s.m_41769_(move);
				stack.m_41774_(move);
			}
		}
		for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
			if (f_35974_.get(i).m_41619_()) {
				f_35974_.set(i, stack.m_41777_());
				stack.m_41764_(0);
			}
		}
		return stack.m_41619_();
	}
}
