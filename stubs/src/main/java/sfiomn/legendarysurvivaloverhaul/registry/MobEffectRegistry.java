// Stand-in for Legendary Survival Overhaul (registry.MobEffectRegistry): the effects CalleMex checks, registered under LSO's ids.
package sfiomn.legendarysurvivaloverhaul.registry;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Forge gives RegistryObjects; only their get() is called. */
public final class MobEffectRegistry {
	private MobEffectRegistry() {}

	public static final Supplier<MobEffect> THIRST = register(100, "thirst");
	public static final Supplier<MobEffect> HEAT_THIRST = register(101, "heat_thirst");
	public static final Supplier<MobEffect> COLD_HUNGER = register(102, "cold_hunger");

	private static Supplier<MobEffect> register(int id, String name) {
		MobEffect effect = BuiltInRegistries.f_256974_.register(id,
				new ResourceLocation("legendarysurvivaloverhaul", name), new MobEffect(MobEffectCategory.HARMFUL));
		return () -> effect;
	}
}
