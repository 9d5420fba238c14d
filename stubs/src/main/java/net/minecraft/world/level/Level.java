// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.Level): only what CalleMex calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.LevelData;

/** A world as the host sets it up: dimension, times, weather, one biome, light levels and entities.
 Sky darkening, celestial angle and moon phase are computed from these as the game does. */
public class Level implements LevelTimeAccess, EntityGetter {
	public static final ResourceKey<Level> f_46428_ = key(new ResourceLocation("overworld"));
	public static final ResourceKey<Level> f_46429_ = key(new ResourceLocation("the_nether"));
	public static final ResourceKey<Level> f_46430_ = key(new ResourceLocation("the_end"));

	public final boolean f_46443_;
	public ResourceKey<Level> dimension;
	public DimensionType dimensionType;
	public long gameTime, dayTime;
	/** Weather now and a tick ago, 0..1 each (the game interpolates between them). */
	public float rainLevel, oRainLevel, thunderLevel, oThunderLevel;
	public boolean hardcore;
	public Holder<Biome> biome = new Holder.Reference<>(ResourceKey.create("worldgen/biome", new ResourceLocation("plains")), new Biome(true, 0.8F));
	/** Light everywhere, unless lightAt holds {block, sky} for a position. */
	public int blockLight, skyLight = 15;
	public final Map<BlockPos, int[]> lightAt = new HashMap<>();
	public final List<Entity> entities = new ArrayList<>();

	public Level(ResourceKey<Level> dimension, boolean clientSide) {
		this.f_46443_ = clientSide;
		this.dimension = dimension;
		this.dimensionType = DimensionType.of(dimension);
	}

	public static ResourceKey<Level> key(ResourceLocation id) { return ResourceKey.create("dimension", id); }
	public static ResourceKey<Level> key(String id) { return key(new ResourceLocation(id)); }

	/** Host side: one tick of world time; weather levels keep their values. */
	public void tickTime() {
		gameTime++;
		dayTime++;
		oRainLevel = rainLevel;
		oThunderLevel = thunderLevel;
	}

	public ResourceKey<Level> m_46472_() { return dimension; }
	public DimensionType m_6042_() { return dimensionType; }
	public LevelData m_6106_() { return () -> hardcore; }
	public long m_46467_() { return gameTime; }
	public long m_46468_() { return dayTime; }

	public float m_46722_(float pt) { return Mth.m_14179_(pt, oRainLevel, rainLevel); }
	public float m_46661_(float pt) { return Mth.m_14179_(pt, oThunderLevel, thunderLevel) * m_46722_(pt); }
	public boolean m_46471_() { return m_46722_(1.0F) > 0.2F; }
	public boolean m_46470_() { return dimensionType.skyLight && !dimensionType.hasCeiling && m_46661_(1.0F) > 0.9F; }

	@Override public float m_46942_(float pt) { return dimensionType.timeOfDay(dayTime); }
	@Override public int m_46941_() { return dimensionType.moonPhase(dayTime); }

	/**
	 * This is recomputed on every call from the current weather and time, while the game keeps it
	 * in a field updated once per tick, so mid-tick weather changes show up at once here.
	 */
	@Override public int m_7445_() {
		double rain = 1.0 - m_46722_(1.0F) * 5.0F / 16.0, thunder = 1.0 - m_46661_(1.0F) * 5.0F / 16.0;
		double day = Math.max(0.0, Math.min(1.0, 0.5 + 2.0 * Math.cos(m_46942_(1.0F) * Math.PI * 2.0)));
		return (int) ((1.0 - day * rain * thunder) * 11.0);
	}

	/**
	 * Every position gets the one biome held in the biome field, whereas the game looks up the
	 * biome at the position.
	 */
	@Override public Holder<Biome> m_204166_(BlockPos pos) { return biome; }

	@Override public int m_45517_(LightLayer layer, BlockPos pos) {
		int[] at = lightAt.get(pos);
		if (layer == LightLayer.BLOCK) return at != null ? at[0] : blockLight;
		return !dimensionType.skyLight ? 0 : at != null ? at[1] : skyLight;
	}

	public Entity m_6815_(int id) {
		for (Entity e : entities) if (e.m_19879_() == id) return e;
		return null;
	}

	@Override public Player m_46003_(UUID uuid) {
		for (Entity e : entities) if (e instanceof Player p && p.m_20148_().equals(uuid)) return p;
		return null;
	}
}
