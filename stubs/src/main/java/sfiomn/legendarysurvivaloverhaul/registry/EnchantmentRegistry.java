// Stand-in for Legendary Survival Overhaul (registry.EnchantmentRegistry): the canteen's Refreshing enchantment.
package sfiomn.legendarysurvivaloverhaul.registry;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

public final class EnchantmentRegistry {
	private EnchantmentRegistry() {}

	private static final Enchantment REFRESHING_ = new Enchantment(new ResourceLocation("legendarysurvivaloverhaul", "refreshing"));
	/** A stack carries it as "legendarysurvivaloverhaul:refreshing" in its Enchantments tag. */
	public static final Supplier<Enchantment> REFRESHING = () -> REFRESHING_;
}
