// Stand-in for Legendary Survival Overhaul (registry.ItemRegistry): LSO's canteen, for the host to hand out.
package sfiomn.legendarysurvivaloverhaul.registry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import sfiomn.legendarysurvivaloverhaul.common.items.drink.CanteenItem;

public final class ItemRegistry {
	private ItemRegistry() {}

	public static final Item CANTEEN = new CanteenItem(3);

	/** Host side: adds LSO's items to the game's as it loads (the same entry again on a later load). */
	public static void register() {
		BuiltInRegistries.ITEM.register(1000, new ResourceLocation("legendarysurvivaloverhaul", "canteen"), CANTEEN);
	}
}
