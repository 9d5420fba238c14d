// Stand-in for Minecraft 1.20.1 (net.minecraft.world.food.FoodData): only what CalleMex calls.
package net.minecraft.world.food;

/** Hunger points (0-20) and saturation as the host sets them; eat() adds a food's worth. */
public class FoodData {
	public int foodLevel = 20;
	public float saturationLevel = 5.0F;

	public int m_38702_() { return foodLevel; }
	public float m_38722_() { return saturationLevel; }

	/** Host side: eating raises hunger by the nutrition and saturation by nutrition × modifier × 2, capped by the hunger level. */
	public void eat(FoodProperties food) {
		foodLevel = Math.min(foodLevel + food.m_38744_(), 20);
		saturationLevel = Math.min(saturationLevel + food.m_38744_() * food.m_38745_() * 2.0F, foodLevel);
	}
}
