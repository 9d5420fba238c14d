// Stand-in for Legendary Survival Overhaul (sfiomn.legendarysurvivaloverhaul.LegendarySurvivalOverhaul): only what CalleMex reads.
package sfiomn.legendarysurvivaloverhaul;

public final class LegendarySurvivalOverhaul {
	private LegendarySurvivalOverhaul() {}

	public static final String MOD_ID = "legendarysurvivaloverhaul";
	/** Host side: whether LSO found Curios (its thermometer curio). */
	public static boolean curiosLoaded;
}
