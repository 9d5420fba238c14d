// Stand-in for Minecraft 1.20.1 (net.minecraft.world.effect.MobEffects): only what CalleMex calls.
package net.minecraft.world.effect;

import static net.minecraft.world.effect.MobEffectCategory.BENEFICIAL;
import static net.minecraft.world.effect.MobEffectCategory.HARMFUL;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The effects the mod names plus a few common ones for the host, with the game's registry ids. */
public final class MobEffects {
	public static final MobEffect SPEED = register(1, "speed", BENEFICIAL);
	public static final MobEffect SLOWNESS = register(2, "slowness", HARMFUL);
	public static final MobEffect HASTE = register(3, "haste", BENEFICIAL);
	public static final MobEffect STRENGTH = register(5, "strength", BENEFICIAL);
	public static final MobEffect REGENERATION = register(10, "regeneration", BENEFICIAL);
	public static final MobEffect RESISTANCE = register(11, "resistance", BENEFICIAL);
	public static final MobEffect FIRE_RESISTANCE = register(12, "fire_resistance", BENEFICIAL);
	public static final MobEffect WATER_BREATHING = register(13, "water_breathing", BENEFICIAL);
	public static final MobEffect NIGHT_VISION = register(16, "night_vision", BENEFICIAL);
	public static final MobEffect f_19612_ = register(17, "hunger", HARMFUL);
	public static final MobEffect WEAKNESS = register(18, "weakness", HARMFUL);
	public static final MobEffect f_19614_ = register(19, "poison", HARMFUL);
	public static final MobEffect f_19615_ = register(20, "wither", HARMFUL);
	public static final MobEffect ABSORPTION = register(22, "absorption", BENEFICIAL);
	public static final MobEffect SATURATION = register(23, "saturation", BENEFICIAL);

	private MobEffects() {}

	/**
	 * Every effect here is a plain MobEffect with no colour, attribute modifiers or per-tick
	 * action. In the game, for example, speed changes movement speed and poison deals damage.
	 */
	private static MobEffect register(int id, String name, MobEffectCategory category) {
		return BuiltInRegistries.f_256974_.register(id, new ResourceLocation("minecraft", name), new MobEffect(category));
	}
}
