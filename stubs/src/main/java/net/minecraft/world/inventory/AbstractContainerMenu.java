// Stand-in for Minecraft 1.20.1 (net.minecraft.world.inventory.AbstractContainerMenu): only what CalleMex calls.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import standin.Recorder;

/** Slots and the stack on the cursor; clicked() moves stacks as the game's slot clicks do. */
public abstract class AbstractContainerMenu {
	private static final int OUTSIDE = -999;
	public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
	public final int f_38840_;
	private ItemStack carried = ItemStack.f_41583_;

	protected AbstractContainerMenu(int containerId) { f_38840_ = containerId; }

	protected Slot m_38897_(Slot slot) {
		slot.f_40219_ = f_38839_.size();
		f_38839_.add(slot);
		return slot;
	}

	public Slot m_38853_(int index) { return f_38839_.get(index); }
	public ItemStack m_142621_() { return carried; }
	public void m_142503_(ItemStack stack) { carried = stack.m_41619_() ? ItemStack.f_41583_ : stack; }

	/** Shift-click: moves the slot's stack elsewhere in the menu; returns what was there if anything moved. */
	public abstract ItemStack m_7648_(Player player, int index);

	/** The menu is closed: the carried stack goes back into the player's inventory. */
	public void m_6877_(Player player) {
		if (!carried.m_41619_() && !player.m_150109_().m_36054_(carried)) drop(carried);
		carried = ItemStack.f_41583_;
	}

	public void m_150399_(int slotId, int button, ClickType type, Player player) {
		if (slotId == OUTSIDE) {
			if (type == ClickType.PICKUP && !carried.m_41619_()) drop(button == 0 ? carried.m_41620_(carried.m_41613_()) : carried.m_41620_(1));
		} else if (slotId >= 0 && slotId < f_38839_.size()) {
			Slot slot = f_38839_.get(slotId);
			switch (type) {
				case PICKUP -> pickup(slot, button, player);
				case QUICK_MOVE -> m_7648_(player, slotId);
				case SWAP -> swap(slot, button, player);
				case THROW -> { if (carried.m_41619_() && slot.m_6657_() && slot.m_8010_(player)) drop(take(slot, button == 0 ? 1 : slot.m_7993_().m_41613_())); }
				case CLONE -> {
					if (player.m_150110_().f_35937_ && carried.m_41619_() && slot.m_6657_()) {
						carried = slot.m_7993_().m_41777_();
						carried.m_41764_(carried.m_41741_());
					}
				}
				// QUICK_CRAFT (drag spreading) and PICKUP_ALL (double-click gathering) do nothing
				// here; the game handles both.
				default -> {}
			}
		}
		m_142503_(carried);
	}

	private void pickup(Slot slot, int button, Player player) {
		ItemStack in = slot.m_7993_();
		if (carried.m_41619_()) {
			if (!in.m_41619_() && slot.m_8010_(player)) carried = take(slot, button == 0 ? in.m_41613_() : (in.m_41613_() + 1) / 2);
		} else if (!slot.m_5857_(carried)) {
			return;
		} else if (in.m_41619_()) {
			slot.m_5852_(carried.m_41620_(Math.min(button == 0 ? carried.m_41613_() : 1, slot.m_5866_(carried))));
		} else if (ItemStack.m_150942_(in, carried)) {
			int put = Math.min(button == 0 ? carried.m_41613_() : 1, slot.m_5866_(carried) - in.m_41613_());
			if (put > 0) {
				in.m_41769_(put);
				carried.m_41774_(put);
				slot.m_6654_();
			}
		} else if (slot.m_8010_(player) && carried.m_41613_() <= slot.m_5866_(carried)) {
			slot.m_5852_(carried);
			carried = in;
		}
	}

	/** Number key (button 0-8) or off-hand key (40): swaps the slot with that inventory place. */
	private void swap(Slot slot, int button, Player player) {
		Inventory inv = player.m_150109_();
		ItemStack other = inv.m_8020_(button), in = slot.m_7993_();
		if (other.m_41619_() && in.m_41619_() || !slot.m_8010_(player)) return;
		if (!other.m_41619_() && !slot.m_5857_(other)) return;
		if (other.m_41613_() > slot.m_5866_(other)) {
			if (!in.m_41619_()) return;
			slot.m_5852_(other.m_41620_(slot.m_5866_(other)));
			return;
		}
		slot.m_5852_(other);
		inv.m_6836_(button, in);
	}

	/** Splits n items off the slot's stack, emptying the slot when none are left. */
	private static ItemStack take(Slot slot, int n) {
		ItemStack part = slot.m_7993_().m_41620_(n);
		if (slot.m_7993_().m_41619_()) slot.m_5852_(ItemStack.f_41583_);
		else slot.m_6654_();
		return part;
	}

	/**
	 * Dropping only records an event here; the game throws the stack into the world as an item
	 * entity.
	 */
	private static void drop(ItemStack stack) { Recorder.event("dropped " + stack); }

	/** Merges the stack into slots start..end-1 (from the end when reverse): first onto equal stacks, then into empty slots. */
	protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
		int before = stack.m_41613_();
		for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
			for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
				Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
				ItemStack in = slot.m_7993_();
				if (!slot.m_5857_(stack)) continue;
				if (pass == 0 && !in.m_41619_() && ItemStack.m_150942_(in, stack)) {
					int move = Math.min(stack.m_41613_(), slot.m_5866_(stack) - in.m_41613_());
					if (move > 0) { in.m_41769_(move); stack.m_41774_(move); slot.m_6654_(); }
				} else if (pass == 1 && in.m_41619_()) {
					slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_5866_(stack))));
				}
			}
		}
		return stack.m_41613_() != before;
	}
}
