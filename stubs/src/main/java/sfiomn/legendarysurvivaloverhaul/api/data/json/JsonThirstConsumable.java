// Stand-in for Legendary Survival Overhaul (api.data.json.JsonThirstConsumable): what drinking an item gives.
package sfiomn.legendarysurvivaloverhaul.api.data.json;

import java.util.List;

public class JsonThirstConsumable {
	public int hydration;
	public float saturation;
	public List<JsonEffectParameter> effects;

	public JsonThirstConsumable(int hydration, float saturation, List<JsonEffectParameter> effects) {
		this.hydration = hydration; this.saturation = saturation; this.effects = effects;
	}
}
