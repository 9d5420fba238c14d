// Stand-in for Legendary Survival Overhaul (common.capabilities.health.HealthCapability): Health Overhaul state, set by the host.
package sfiomn.legendarysurvivaloverhaul.common.capabilities.health;

public class HealthCapability {
	/** Host side: shield health points and broken hearts. */
	public float shieldHealth;
	public int brokenHearts;

	public float getShieldHealth() { return shieldHealth; }
}
