// Stand-in for Legendary Survival Overhaul (common.capabilities.bodydamage.BodyDamageCapability): damage per body part, set by the host.
package sfiomn.legendarysurvivaloverhaul.common.capabilities.bodydamage;

import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;

public class BodyDamageCapability {
	/** Host side: each part's maximum health. */
	public float maxHealth = 10f;
	private final float[] damage = new float[BodyPartEnum.values().length];

	/** Host side: a part's damage, kept within 0..maxHealth. */
	public void setBodyPartDamage(BodyPartEnum part, float value) {
		damage[part.ordinal()] = Math.max(0f, Math.min(maxHealth, value));
	}

	public float getBodyPartDamage(BodyPartEnum part) { return damage[part.ordinal()]; }

	public float getBodyPartHealthRatio(BodyPartEnum part) { return 1f - damage[part.ordinal()] / maxHealth; }

	/** Whether any part's health ratio is below the limit. */
	public boolean isWoundedBelow(float limit) {
		for (BodyPartEnum p : BodyPartEnum.values()) if (getBodyPartHealthRatio(p) < limit) return true;
		return false;
	}
}
