// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.enchantment.EnchantmentHelper): only what CalleMex calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
	private EnchantmentHelper() {}

	/** The level stored under the enchantment's id in the stack's "Enchantments" compound, 0 if none. */
	public static int m_44843_(Enchantment enchantment, ItemStack stack) {
		CompoundTag tag = stack.m_41619_() ? null : stack.m_41783_();
		// The game keeps "Enchantments" as a list of id and lvl entries instead.
		return tag == null ? 0 : tag.m_128469_("Enchantments").m_128451_(enchantment.id.toString());
	}
}
