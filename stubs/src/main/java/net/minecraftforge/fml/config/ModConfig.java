// Stand-in for Forge 47 FML (net.minecraftforge.fml.config.ModConfig): only what CalleMex calls.
package net.minecraftforge.fml.config;

import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.loading.FMLPaths;

/** One registered config: its spec and its file, {@code <config>/<modid>-<type>.toml}. */
public final class ModConfig {
	public enum Type { COMMON, CLIENT, SERVER }

	private final ForgeConfigSpec spec;
	private final String fileName;

	public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
		this.spec = spec;
		this.fileName = modId + "-" + type.name().toLowerCase() + ".toml";
	}

	public ForgeConfigSpec getSpec() { return spec; }

	/**
	 * In FML, SERVER files live under serverconfig instead.
	 */
	public Path getFullPath() { return FMLPaths.CONFIGDIR.get().resolve(fileName); }

	/** (Re)reads the file into the spec, creating it with defaults when absent. */
	public void load() { spec.load(getFullPath()); }
}
