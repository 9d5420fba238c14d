// Stand-in for Trash Slot (net.blay09.mods.trashslot.client.deletion.DefaultDeletionProvider): delete and take back.
package net.blay09.mods.trashslot.client.deletion;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class DefaultDeletionProvider {
	/** The carried stack goes into the bin, replacing what was there; with all, every stack of
	 *  the same item in the main inventory is deleted too. */
	public void deleteMouseItem(Player player, ItemStack mouseItem, Slot trashSlot, boolean all) {
		if (mouseItem.m_41619_()) return;
		if (all) {
			List<ItemStack> items = player.m_150109_().f_35974_;
			for (int i = 0; i < items.size(); i++)
				if (items.get(i).m_41720_() == mouseItem.m_41720_()) items.set(i, ItemStack.f_41583_);
		}
		trashSlot.m_5852_(mouseItem.m_41777_());
		player.f_36096_.m_142503_(ItemStack.f_41583_);
	}

	/** The last deleted stack comes back on the cursor. */
	public void undeleteLast(Player player, Slot trashSlot, boolean all) {
		ItemStack last = trashSlot.m_7993_();
		if (last.m_41619_() || !player.f_36096_.m_142621_().m_41619_()) return;
		player.f_36096_.m_142503_(last.m_41777_());
		trashSlot.m_5852_(ItemStack.f_41583_);
	}
}
