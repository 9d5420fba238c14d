// Stand-in for Legendary Survival Overhaul (common.items.drink.CanteenItem): a canteen whose durability is its sips of water.
package sfiomn.legendarysurvivaloverhaul.common.items.drink;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class CanteenItem extends Item {
	public CanteenItem(int sips) {
		maxStackSize = 1;
		maxDamage = sips;
	}

	/** Water left: each sip taken is a point of damage. */
	public static boolean canDrink(ItemStack stack) {
		return stack.m_41720_() instanceof CanteenItem && stack.m_41773_() < stack.m_41776_();
	}
}
