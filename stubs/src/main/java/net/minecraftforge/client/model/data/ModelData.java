// Stand-in for Forge 47 (net.minecraftforge.client.model.data.ModelData): only what CalleMex calls.
package net.minecraftforge.client.model.data;

/** Extra per-block model data; the mod only ever passes EMPTY. */
public final class ModelData {
	public static final ModelData EMPTY = new ModelData();

	private ModelData() {}
}
