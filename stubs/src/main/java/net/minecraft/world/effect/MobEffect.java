// Stand-in for Minecraft 1.20.1 (net.minecraft.world.effect.MobEffect): only what CalleMex calls.
package net.minecraft.world.effect;

import net.minecraft.Util;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public class MobEffect {
	private final MobEffectCategory category;

	/**
	 * This takes no colour, unlike the game's constructor, which also takes the effect's colour.
	 */
	public MobEffect(MobEffectCategory category) { this.category = category; }

	public boolean m_19486_() { return category == MobEffectCategory.BENEFICIAL; }
	public String m_19481_() { return Util.m_137492_("effect", BuiltInRegistries.f_256974_.m_7981_(this)); }
	public Component m_19482_() { return Component.m_237115_(m_19481_()); }

	@Override public String toString() { return String.valueOf(BuiltInRegistries.f_256974_.m_7981_(this)); }
}
