// Stand-in for Minecraft 1.20.1 (net.minecraft.stats.Stats): only what CalleMex calls.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public final class Stats {
	public static final StatType<ResourceLocation> f_12988_ = new StatType<>();
	public static final ResourceLocation f_12924_ = id("swim_one_cm");
	public static final ResourceLocation f_12926_ = id("jump");
	public static final ResourceLocation f_12931_ = id("damage_taken");
	public static final ResourceLocation f_12935_ = id("deaths");
	public static final ResourceLocation f_12936_ = id("mob_kills");
	public static final ResourceLocation f_12937_ = id("animals_bred");
	public static final ResourceLocation f_12939_ = id("fish_caught");
	public static final ResourceLocation f_12941_ = id("traded_with_villager");
	public static final ResourceLocation f_12991_ = id("time_since_death");
	public static final ResourceLocation f_12992_ = id("time_since_rest");
	public static final ResourceLocation f_12994_ = id("walk_one_cm");
	public static final ResourceLocation f_12996_ = id("sprint_one_cm");
	public static final ResourceLocation f_144255_ = id("play_time");

	private Stats() {}

	/**
	 * This only builds the id. The game also registers each custom stat and creates its Stat in
	 * f_12988_ with a formatter.
	 */
	private static ResourceLocation id(String path) { return new ResourceLocation("minecraft", path); }
}
