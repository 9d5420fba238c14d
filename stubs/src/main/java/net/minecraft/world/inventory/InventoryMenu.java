// Stand-in for Minecraft 1.20.1 (net.minecraft.world.inventory.InventoryMenu): only what CalleMex calls.
package net.minecraft.world.inventory;

import com.mojang.datafixers.util.Pair;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The player's own menu: 0 crafting result, 1-4 the 2x2 grid, 5-8 armour (head to feet), 9-35 storage,
 36-44 hotbar, 45 off hand; placed as in the game's inventory screen. No recipes: the result stays empty. */
public class InventoryMenu extends RecipeBookMenu<Container> {
	public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png");
	private static final String[] ARMOR_ICONS = {"helmet", "chestplate", "leggings", "boots"};
	private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
	private final SimpleContainer craftSlots = new SimpleContainer(4), resultSlots = new SimpleContainer(1);

	public InventoryMenu(Inventory inv, boolean active, Player owner) {
		super(0);
		m_38897_(new Slot(resultSlots, 0, 154, 28) {
			@Override public boolean m_5857_(ItemStack stack) { return false; }
		});
		for (int i = 0; i < 4; i++) m_38897_(new Slot(craftSlots, i, 98 + i % 2 * 18, 18 + i / 2 * 18));
		for (int i = 0; i < 4; i++) {
			EquipmentSlot piece = ARMOR[i];
			Pair<ResourceLocation, ResourceLocation> icon = icon("empty_armor_slot_" + ARMOR_ICONS[i]);
			// Unlike the game's armour slots, taking an item out is never refused here, because
			// the check for the curse of binding is absent.
			m_38897_(new Slot(inv, 39 - i, 8, 8 + i * 18) {
				@Override public int m_6641_() { return 1; }
				@Override public boolean m_5857_(ItemStack stack) { return stack.m_41720_().armorSlot == piece; }
				@Override public Pair<ResourceLocation, ResourceLocation> m_7543_() { return icon; }
			});
		}
		for (int i = 0; i < 27; i++) m_38897_(new Slot(inv, 9 + i, 8 + i % 9 * 18, 84 + i / 9 * 18));
		for (int i = 0; i < 9; i++) m_38897_(new Slot(inv, i, 8 + i * 18, 142));
		Pair<ResourceLocation, ResourceLocation> shield = icon("empty_armor_slot_shield");
		m_38897_(new Slot(inv, 40, 77, 62) {
			@Override public Pair<ResourceLocation, ResourceLocation> m_7543_() { return shield; }
		});
	}

	private static Pair<ResourceLocation, ResourceLocation> icon(String sprite) {
		return Pair.of(f_39692_, new ResourceLocation("item/" + sprite));
	}

	@Override public ItemStack m_7648_(Player player, int index) {
		Slot slot = f_38839_.get(index);
		if (!slot.m_6657_()) return ItemStack.f_41583_;
		ItemStack stack = slot.m_7993_(), before = stack.m_41777_();
		EquipmentSlot piece = stack.m_41720_().armorSlot;
		int armorSlot = piece == null ? -1 : 8 - piece.m_20749_();
		boolean moved;
		// Unlike the game, a shield or other off-hand item is never sent to an empty slot 45 by
		// shift-click, and it follows the storage and hotbar rules below instead.
		if (index <= 8) moved = m_38903_(stack, 9, 45, index == 0);
		else if (armorSlot > 0 && !f_38839_.get(armorSlot).m_6657_()) moved = m_38903_(stack, armorSlot, armorSlot + 1, false);
		else if (index == 45) moved = m_38903_(stack, 9, 45, false);
		else if (index < 36) moved = m_38903_(stack, 36, 45, false);
		else moved = m_38903_(stack, 9, 36, false);
		if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
		else slot.m_6654_();
		return moved ? before : ItemStack.f_41583_;
	}

	/** Closing also gives back what lies on the crafting grid. */
	@Override public void m_6877_(Player player) {
		super.m_6877_(player);
		for (int i = 0; i < 4; i++) {
			ItemStack s = craftSlots.m_8020_(i);
			craftSlots.m_6836_(i, ItemStack.f_41583_);
			if (!s.m_41619_()) player.m_150109_().m_36054_(s);
		}
	}
}
