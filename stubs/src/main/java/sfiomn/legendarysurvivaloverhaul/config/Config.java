// Stand-in for Legendary Survival Overhaul (config.Config): the baked config switches CalleMex reads, set by the host.
package sfiomn.legendarysurvivaloverhaul.config;

public final class Config {
	private Config() {}

	public static final class Baked {
		private Baked() {}

		public static boolean thirstEnabled = true, hydrationSaturationDisplayed = true, showDrinkPreview = true;
		public static boolean temperatureEnabled = true, renderTemperatureInFahrenheit;
		public static boolean wetnessEnabled = true, localizedBodyDamageEnabled = true, healthOverhaulEnabled = true;
		/** A body part below this health ratio counts as wounded. */
		public static double bodyDamageIndicatorRenderHealthLimit = 0.5;
	}
}
