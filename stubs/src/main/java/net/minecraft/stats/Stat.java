// Stand-in for Minecraft 1.20.1 (net.minecraft.stats.Stat): only what CalleMex calls.
package net.minecraft.stats;

/** One statistic: a value (e.g. a custom stat id) of a stat type; one instance per value. */
public class Stat<T> {
	private final T value;

	Stat(StatType<T> type, T value) { this.value = value; }

	@Override public String toString() { return "Stat{" + value + "}"; }
}
