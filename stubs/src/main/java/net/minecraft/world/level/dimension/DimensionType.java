// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.dimension.DimensionType): only what CalleMex calls.
package net.minecraft.world.level.dimension;

import java.util.OptionalLong;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** A dimension's properties: fixed time of day (nether, end), sky light, ceiling. */
public class DimensionType {
	public final OptionalLong fixedTime;
	public final boolean skyLight, hasCeiling;

	public DimensionType(OptionalLong fixedTime, boolean skyLight, boolean hasCeiling) {
		this.fixedTime = fixedTime;
		this.skyLight = skyLight;
		this.hasCeiling = hasCeiling;
	}

	/** The game's three dimension types; any other dimension is taken as overworld-like. */
	public static DimensionType of(ResourceKey<Level> dimension) {
		if (dimension == Level.f_46429_) return new DimensionType(OptionalLong.of(18000L), false, true);
		if (dimension == Level.f_46430_) return new DimensionType(OptionalLong.of(6000L), false, false);
		return new DimensionType(OptionalLong.empty(), true, false);
	}

	public boolean f_223549_() { return skyLight; }
	public boolean m_63967_() { return fixedTime.isPresent(); }

	/** Celestial angle for a day time: 0 at noon, 0.5 at midnight. */
	public float timeOfDay(long dayTime) {
		double t = fixedTime.orElse(dayTime) / 24000.0 - 0.25;
		t -= Math.floor(t);
		double eased = 0.5 - Math.cos(t * Math.PI) / 2.0;
		return (float) (t * 2.0 + eased) / 3.0F;
	}

	public int moonPhase(long dayTime) { return (int) Math.floorMod(dayTime / 24000L, 8L); }
}
