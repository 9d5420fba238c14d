// Stand-in for Minecraft 1.20.1 (net.minecraft.world.effect.MobEffectUtil): only what CalleMex calls.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public final class MobEffectUtil {
	private MobEffectUtil() {}

	/** Remaining time as "m:ss" (or "h:mm:ss"), or the infinite mark. */
	public static Component m_267641_(MobEffectInstance effect, float multiplier) {
		if (effect.m_267577_()) return Component.m_237115_("effect.duration.infinite");
		int seconds = Mth.m_14143_(effect.m_19557_() * multiplier) / 20;
		int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
		// The game pads the first field to two digits: 01:05 where this gives 1:05.
		return Component.m_237113_(h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%d:%02d", m, s));
	}
}
