// Stand-in for Minecraft 1.20.1 (net.minecraft.core.Registry): only what CalleMex calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/** Entries with a numeric id and a name, filled by the stand-in's own registration. */
public class Registry<T> {
	private final List<T> byId = new ArrayList<>();
	private final Map<T, Integer> ids = new IdentityHashMap<>();
	private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();
	private final Map<ResourceLocation, T> byKey = new HashMap<>();

	public <V extends T> V register(int id, ResourceLocation key, V value) {
		while (byId.size() <= id) byId.add(null);
		byId.set(id, value);
		ids.put(value, id);
		keys.put(value, key);
		byKey.put(key, value);
		return value;
	}

	public int m_7447_(T value) { return ids.getOrDefault(value, -1); }
	public T m_7942_(int id) { return id >= 0 && id < byId.size() ? byId.get(id) : null; }
	public ResourceLocation m_7981_(T value) { return keys.get(value); }
	public T m_7745_(ResourceLocation key) { return byKey.get(key); }
}
