// Stand-in for Forge 47 FML (net.minecraftforge.fml.loading.FMLPaths): only what CalleMex calls.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
	CONFIGDIR;

	private Path path = Path.of("config");

	public Path get() { return path; }

	/** The host points the folder elsewhere (e.g. a test's temp folder). */
	public void set(Path folder) { path = folder; }
}
