// Stand-in for Minecraft 1.20.1 (net.minecraft.resources.ResourceKey): only what CalleMex calls.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Interned, so keys for the same registry and id are the same object (the mod compares with ==). */
public final class ResourceKey<T> {
	private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
	private final ResourceLocation registry, location;

	private ResourceKey(ResourceLocation registry, ResourceLocation location) {
		this.registry = registry;
		this.location = location;
	}

	/** Host side: the key of {@code location} in the registry named {@code registry} (e.g. "dimension"). */
	@SuppressWarnings("unchecked")
	public static <T> ResourceKey<T> create(String registry, ResourceLocation location) {
		// The game's create takes the registry's own key, not its name.
		ResourceLocation reg = new ResourceLocation(registry);
		return (ResourceKey<T>) VALUES.computeIfAbsent(reg + " / " + location, k -> new ResourceKey<>(reg, location));
	}

	public ResourceLocation m_135782_() { return location; }

	@Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
