// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.Items): only what CalleMex calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodProperties;

/** The few items the mod and the host use, with the game's food, durability and armour values. */
public final class Items {
	private static int nextId;
	/**
	 * Air is registered as a plain Item, so its description id comes out as item.minecraft.air,
	 * while the game's AirItem takes the air block's, block.minecraft.air.
	 */
	public static final Item AIR = item("air", 64, 0);
	public static final Item f_42778_ = block("lantern");
	public static final Item TORCH = block("torch");
	public static final Item COBBLESTONE = block("cobblestone");
	public static final Item BREAD = food("bread", 5, 0.6F);
	public static final Item APPLE = food("apple", 4, 0.3F);
	public static final Item COOKED_BEEF = food("cooked_beef", 8, 0.8F);
	public static final Item GOLDEN_CARROT = food("golden_carrot", 6, 1.2F);
	public static final Item IRON_SWORD = item("iron_sword", 1, 250);
	public static final Item DIAMOND_SWORD = item("diamond_sword", 1, 1561);
	public static final Item IRON_HELMET = armor("iron_helmet", EquipmentSlot.HEAD, 165, 2, 0);
	public static final Item IRON_CHESTPLATE = armor("iron_chestplate", EquipmentSlot.CHEST, 240, 6, 0);
	public static final Item IRON_LEGGINGS = armor("iron_leggings", EquipmentSlot.LEGS, 225, 5, 0);
	public static final Item IRON_BOOTS = armor("iron_boots", EquipmentSlot.FEET, 195, 2, 0);
	public static final Item DIAMOND_HELMET = armor("diamond_helmet", EquipmentSlot.HEAD, 363, 3, 2);
	public static final Item DIAMOND_CHESTPLATE = armor("diamond_chestplate", EquipmentSlot.CHEST, 528, 8, 2);
	public static final Item DIAMOND_LEGGINGS = armor("diamond_leggings", EquipmentSlot.LEGS, 495, 6, 2);
	public static final Item DIAMOND_BOOTS = armor("diamond_boots", EquipmentSlot.FEET, 429, 3, 2);
	public static final Item SHIELD = item("shield", 1, 336);

	private Items() {}

	private static Item item(String name, int stack, int durability) { return register(name, new Item(), stack, durability); }

	private static Item block(String name) { return register(name, new BlockItem(), 64, 0); }

	private static Item register(String name, Item item, int stack, int durability) {
		item.maxStackSize = stack;
		item.maxDamage = durability;
		// Numeric ids follow declaration order from 0, so apart from air they differ from the
		// game's registry ids.
		return BuiltInRegistries.ITEM.register(nextId++, new ResourceLocation("minecraft", name), item);
	}

	private static Item food(String name, int nutrition, float saturation) {
		Item item = item(name, 64, 0);
		item.food = new FoodProperties(nutrition, saturation);
		return item;
	}

	private static Item armor(String name, EquipmentSlot slot, int durability, int defense, float toughness) {
		Item item = item(name, 1, durability);
		item.armorSlot = slot;
		item.armorDefense = defense;
		item.armorToughness = toughness;
		return item;
	}
}
