// Stand-in for Legendary Survival Overhaul (api.data.manager.ThirstDataManager): drink values per item, set by the host.
package sfiomn.legendarysurvivaloverhaul.api.data.manager;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import sfiomn.legendarysurvivaloverhaul.api.data.json.JsonThirstConsumable;

public final class ThirstDataManager {
	private ThirstDataManager() {}

	/** Host side: the consumable data of each item (LSO loads it from data packs). */
	public static final Map<Item, JsonThirstConsumable> CONSUMABLES = new HashMap<>();

	public static JsonThirstConsumable getConsumable(ItemStack stack) {
		return stack.m_41619_() ? null : CONSUMABLES.get(stack.m_41720_());
	}
}
