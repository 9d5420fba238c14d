// Stand-in for Minecraft 1.20.1 (net.minecraft.stats.StatsCounter): only what CalleMex calls.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.player.Player;

/** Statistic values as the server (or the host) sets them; unknown statistics count 0. */
public class StatsCounter {
	protected final Map<Stat<?>, Integer> values = new HashMap<>();

	public void m_6085_(Player player, Stat<?> stat, int value) { values.put(stat, value); }

	public int m_13015_(Stat<?> stat) { return values.getOrDefault(stat, 0); }
}
