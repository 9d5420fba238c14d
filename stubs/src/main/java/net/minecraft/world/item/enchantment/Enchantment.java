// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.enchantment.Enchantment): only what CalleMex calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

/** An enchantment known by its id; a stack keeps its levels by id in the "Enchantments" tag. */
public class Enchantment {
	public final ResourceLocation id;

	public Enchantment(ResourceLocation id) { this.id = id; }
}
