// Stand-in for Minecraft 1.20.1 (net.minecraft.world.effect.MobEffectInstance): only what CalleMex calls.
package net.minecraft.world.effect;

/** An active effect; a duration of -1 is infinite. The host counts durations down with tick(). */
public class MobEffectInstance {
	public static final int INFINITE_DURATION = -1;
	private final MobEffect effect;
	private int duration;
	private final int amplifier;
	private final boolean ambient, showIcon;

	/**
	 * visible is ignored here; the game keeps it as a flag.
	 */
	public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
		this.effect = effect;
		this.duration = duration;
		this.amplifier = amplifier;
		this.ambient = ambient;
		this.showIcon = showIcon;
	}

	public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true, true); }

	public MobEffect m_19544_() { return effect; }
	public int m_19557_() { return duration; }
	public int m_19564_() { return amplifier; }
	public boolean m_19571_() { return ambient; }
	public boolean m_19575_() { return showIcon; }
	public boolean m_267577_() { return duration == INFINITE_DURATION; }

	/** Host side: one tick passes; returns whether the effect is still active. */
	public boolean tick() {
		if (duration > 0) duration--;
		return duration != 0;
	}
}
