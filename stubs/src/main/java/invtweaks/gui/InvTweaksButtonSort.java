// Stand-in for Inventory Tweaks (invtweaks.gui.InvTweaksButtonSort): the sort button on the inventory.
package invtweaks.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import standin.Recorder;

/** Sorts the 27 storage slots: stacks first, grouped by item, bigger stacks first. */
public class InvTweaksButtonSort extends Button {
	public InvTweaksButtonSort(int x, int y) {
		super(x, y, 10, 10, Component.m_237113_("Sort"), b -> sort());
	}

	private static void sort() {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ == null) return;
		List<ItemStack> items = mc.f_91074_.m_150109_().f_35974_;
		List<ItemStack> storage = new ArrayList<>(items.subList(9, 36));
		storage.sort(Comparator.comparing(ItemStack::m_41619_)
				.thenComparing(s -> s.m_41720_().toString()).thenComparing(s -> -s.m_41613_()));
		for (int i = 0; i < storage.size(); i++) items.set(9 + i, storage.get(i));
		Recorder.event("invtweaks sorted");
	}

	@SubscribeEvent
	public static void onInitPost(ScreenEvent.Init.Post e) {
		if (e.getScreen() instanceof InventoryScreen s)
			e.addListener(new InvTweaksButtonSort(s.getGuiLeft() + 159, s.getGuiTop() + 71));
	}
}
