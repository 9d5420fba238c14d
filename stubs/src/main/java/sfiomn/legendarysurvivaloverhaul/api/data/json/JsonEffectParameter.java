// Stand-in for Legendary Survival Overhaul (api.data.json.JsonEffectParameter): an effect a consumable gives, by id.
package sfiomn.legendarysurvivaloverhaul.api.data.json;

public class JsonEffectParameter {
	/** Effect id, e.g. "legendarysurvivaloverhaul:thirst". */
	public String name;

	public JsonEffectParameter(String name) { this.name = name; }
}
