// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.attributes.Attributes): only what CalleMex calls.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
	/** Armour toughness: a living entity reads it as the sum of its worn pieces' toughness. */
	public static final Attribute f_22285_ = new Attribute("attribute.name.generic.armor_toughness", 0.0);

	private Attributes() {}
}
