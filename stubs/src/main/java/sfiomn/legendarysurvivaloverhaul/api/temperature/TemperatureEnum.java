// Stand-in for Legendary Survival Overhaul (api.temperature.TemperatureEnum): temperature bands.
package sfiomn.legendarysurvivaloverhaul.api.temperature;

/** Each band is known by a typical temperature; a temperature falls in the nearest band. The
 *  extreme bands' values are the thresholds past which they harm. */
public enum TemperatureEnum {
	FROSTBITE(0f), COLD(7f), NORMAL(15f), HOT(23f), HEAT_STROKE(30f);

	private final float value;

	TemperatureEnum(float value) { this.value = value; }

	public float getValue() { return value; }

	/** The band a temperature falls in. */
	public static TemperatureEnum get(float temperature) {
		TemperatureEnum best = NORMAL;
		for (TemperatureEnum t : values())
			if (Math.abs(temperature - t.value) < Math.abs(temperature - best.value)) best = t;
		return best;
	}
}
