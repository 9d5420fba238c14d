// Stand-in for Forge 47 FML (net.minecraftforge.fml.loading.FMLEnvironment): only what CalleMex calls.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
	private FMLEnvironment() {}

	/** The side this game runs as; the host sets it before constructing mods. */
	public static Dist dist = Dist.CLIENT;
}
