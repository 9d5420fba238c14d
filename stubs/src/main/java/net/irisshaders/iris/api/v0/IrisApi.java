// Stand-in for Oculus (the Iris shader API, net.irisshaders.iris.api.v0.IrisApi): only what CalleMex asks.
package net.irisshaders.iris.api.v0;

public final class IrisApi {
	private static final IrisApi INSTANCE = new IrisApi();

	/** Host side: whether a shader pack is in use. */
	public boolean shaderPackInUse;

	public static IrisApi getInstance() { return INSTANCE; }

	public boolean isShaderPackInUse() { return shaderPackInUse; }
}
