// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.CompoundTag): only what CalleMex calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Named values: ints, strings and nested compounds. */
public class CompoundTag {
	private final Map<String, Object> tags = new LinkedHashMap<>();

	public void m_128405_(String key, int value) { tags.put(key, value); }
	public void m_128359_(String key, String value) { tags.put(key, value); }
	public void m_128365_(String key, CompoundTag value) { tags.put(key, value); }
	public int m_128451_(String key) { return tags.get(key) instanceof Integer i ? i : 0; }
	public String m_128461_(String key) { return tags.get(key) instanceof String s ? s : ""; }
	public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
	public boolean m_128441_(String key) { return tags.containsKey(key); }
	public void m_128473_(String key) { tags.remove(key); }
	public Set<String> m_128431_() { return tags.keySet(); }
	public boolean m_128456_() { return tags.isEmpty(); }
	/** Stand-in side (FriendlyByteBuf's NBT writer): the raw value under key, or null. */
	public Object value(String key) { return tags.get(key); }

	public CompoundTag m_6426_() {
		CompoundTag c = new CompoundTag();
		tags.forEach((k, v) -> c.tags.put(k, v instanceof CompoundTag t ? t.m_6426_() : v));
		return c;
	}

	@Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
	@Override public int hashCode() { return tags.hashCode(); }
	/**
	 * This prints Java map text such as {a=1, b=x}, not the SNBT form {a:1,b:"x"} that Minecraft's
	 * tag gives.
	 */
	@Override public String toString() { return tags.toString(); }
}
