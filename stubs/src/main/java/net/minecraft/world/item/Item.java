// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.Item): only what CalleMex calls.
package net.minecraft.world.item;

import net.minecraft.Util;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodProperties;

/** An item type: stack size, durability, food and armour values (set when Items registers it). */
public class Item {
	public int maxStackSize = 64, maxDamage;
	public FoodProperties food;
	public EquipmentSlot armorSlot;
	public int armorDefense;
	public float armorToughness;

	public boolean m_41472_() { return food != null; }
	public FoodProperties m_41473_() { return food; }
	public String m_5524_() { return Util.m_137492_(this instanceof BlockItem ? "block" : "item", BuiltInRegistries.ITEM.m_7981_(this)); }
	public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5524_()); }

	@Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.m_7981_(this)); }
}
