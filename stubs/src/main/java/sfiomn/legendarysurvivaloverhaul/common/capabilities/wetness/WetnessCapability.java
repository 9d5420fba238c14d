// Stand-in for Legendary Survival Overhaul (common.capabilities.wetness.WetnessCapability): a player's wetness, set by the host.
package sfiomn.legendarysurvivaloverhaul.common.capabilities.wetness;

public class WetnessCapability {
	/** Host side: 0 (dry) to 400 (soaked). */
	public int wetness;

	public int getWetness() { return wetness; }
}
