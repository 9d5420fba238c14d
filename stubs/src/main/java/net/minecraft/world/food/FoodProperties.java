// Stand-in for Minecraft 1.20.1 (net.minecraft.world.food.FoodProperties): only what CalleMex calls.
package net.minecraft.world.food;

public class FoodProperties {
	private final int nutrition;
	private final float saturationModifier;

	public FoodProperties(int nutrition, float saturationModifier) { this.nutrition = nutrition; this.saturationModifier = saturationModifier; }

	public int m_38744_() { return nutrition; }
	public float m_38745_() { return saturationModifier; }
}
