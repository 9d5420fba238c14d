// Stand-in for Legendary Survival Overhaul (util.CapabilityUtil): each player's capabilities, kept per UUID.
package sfiomn.legendarysurvivaloverhaul.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.world.entity.player.Player;
import sfiomn.legendarysurvivaloverhaul.common.capabilities.bodydamage.BodyDamageCapability;
import sfiomn.legendarysurvivaloverhaul.common.capabilities.health.HealthCapability;
import sfiomn.legendarysurvivaloverhaul.common.capabilities.temperature.TemperatureCapability;
import sfiomn.legendarysurvivaloverhaul.common.capabilities.thirst.ThirstCapability;
import sfiomn.legendarysurvivaloverhaul.common.capabilities.wetness.WetnessCapability;

public final class CapabilityUtil {
	private CapabilityUtil() {}

	private static final Map<UUID, ThirstCapability> THIRST = new HashMap<>();
	/** Host side: each player's temperature capability (a test may attach a failing one). */
	public static final Map<UUID, TemperatureCapability> TEMP = new HashMap<>();
	private static final Map<UUID, WetnessCapability> WET = new HashMap<>();
	private static final Map<UUID, BodyDamageCapability> BODY = new HashMap<>();
	private static final Map<UUID, HealthCapability> HEALTH = new HashMap<>();

	/**
	 * This stub keys each capability by UUID in static maps, so a client player and its server
	 * twin with the same UUID share one object, unlike Forge, which attaches capabilities per
	 * entity.
	 */
	private static <T> T of(Map<UUID, T> caps, Player player, Supplier<T> make) {
		return caps.computeIfAbsent(player.m_20148_(), u -> make.get());
	}

	public static ThirstCapability getThirstCapability(Player p) { return of(THIRST, p, ThirstCapability::new); }
	public static TemperatureCapability getTempCapability(Player p) { return of(TEMP, p, TemperatureCapability::new); }
	public static WetnessCapability getWetnessCapability(Player p) { return of(WET, p, WetnessCapability::new); }
	public static BodyDamageCapability getBodyDamageCapability(Player p) { return of(BODY, p, BodyDamageCapability::new); }
	public static HealthCapability getHealthCapability(Player p) { return of(HEALTH, p, HealthCapability::new); }

	/** Host side: forget every player's state. */
	public static void clear() { THIRST.clear(); TEMP.clear(); WET.clear(); BODY.clear(); HEALTH.clear(); }
}
