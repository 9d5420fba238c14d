// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.biome.Biome): only what CalleMex calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

/** Whether it rains (or snows) here and how warm it is; snow falls below 0.15, colder with height above 80. */
public class Biome {
	public enum Precipitation { NONE, RAIN, SNOW }

	public final boolean hasPrecipitation;
	public final float temperature;

	public Biome(boolean hasPrecipitation, float temperature) {
		this.hasPrecipitation = hasPrecipitation;
		this.temperature = temperature;
	}

	public Precipitation m_264600_(BlockPos pos) {
		if (!hasPrecipitation) return Precipitation.NONE;
		// Above height 80 the game also adds a position-based temperature noise; this leaves it
		// out.
		float t = temperature - Math.max(0, pos.m_123342_() - 80) * 0.05F / 40.0F;
		return t < 0.15F ? Precipitation.SNOW : Precipitation.RAIN;
	}
}
