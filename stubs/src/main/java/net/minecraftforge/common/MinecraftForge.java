// Stand-in for Forge 47 (net.minecraftforge.common.MinecraftForge): only what CalleMex calls.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
	private MinecraftForge() {}

	/** The game bus: ticks, screens, rendering, players. */
	public static final IEventBus EVENT_BUS = new EventBus();
}
