// Stand-in for Legendary Survival Overhaul (common.capabilities.thirst.ThirstCapability): a player's thirst, set by the host.
package sfiomn.legendarysurvivaloverhaul.common.capabilities.thirst;

public class ThirstCapability {
	/** Host side: hydration 0-20 and its saturation. */
	public int hydration = 20;
	public float saturation = 5f;

	public int getHydrationLevel() { return hydration; }
	public float getSaturationLevel() { return saturation; }
}
