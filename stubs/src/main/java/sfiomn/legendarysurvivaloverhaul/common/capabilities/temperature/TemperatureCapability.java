// Stand-in for Legendary Survival Overhaul (common.capabilities.temperature.TemperatureCapability): a player's temperature, set by the host.
package sfiomn.legendarysurvivaloverhaul.common.capabilities.temperature;

import sfiomn.legendarysurvivaloverhaul.api.temperature.TemperatureEnum;

public class TemperatureCapability {
	/** Host side: current and target temperature, in LSO's degrees. */
	public float temperature = 15f, target = 15f;

	public float getTemperatureLevel() { return temperature; }
	public float getTargetTemperatureLevel() { return target; }
	public TemperatureEnum getTemperatureEnum() { return TemperatureEnum.get(temperature); }
}
