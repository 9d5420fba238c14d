// Stand-in for Entity Model Features (models.parts.EMFModelPartRoot): the animated model's parts by vanilla name.
package traben.entity_model_features.models.parts;

import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

public class EMFModelPartRoot {
	private final Map<String, ModelPart> parts;

	public EMFModelPartRoot(Map<String, ModelPart> parts) { this.parts = parts; }

	public Map<String, ModelPart> getAllVanillaPartsByNameEMF() { return parts; }
}
