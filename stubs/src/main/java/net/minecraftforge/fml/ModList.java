// Stand-in for Forge 47 FML (net.minecraftforge.fml.ModList): only what CalleMex calls.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
	private static final ModList INSTANCE = new ModList();

	/** The ids of the loaded mods; the host chooses them. */
	public final Set<String> ids = new LinkedHashSet<>();

	public static ModList get() { return INSTANCE; }

	public boolean isLoaded(String modId) { return ids.contains(modId); }
}
