// Stand-in for Legendary Survival Overhaul (common.integration.curios.CuriosUtil): whether a thermometer curio is worn.
package sfiomn.legendarysurvivaloverhaul.common.integration.curios;

public final class CuriosUtil {
	private CuriosUtil() {}

	/** Host side. */
	public static boolean isThermometerEquipped;
}
