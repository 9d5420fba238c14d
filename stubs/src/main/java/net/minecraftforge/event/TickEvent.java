// Stand-in for Forge 47 (net.minecraftforge.event.TickEvent): only what CalleMex calls.
package net.minecraftforge.event;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/** Posted at the START and END of each tick (or frame, for RenderTickEvent). */
public abstract class TickEvent extends Event {
	public enum Phase { START, END }

	/**
	 * Forge's TickEvent also carries type and side; this stub has phase only.
	 */
	public final Phase phase;

	protected TickEvent(Phase phase) { this.phase = phase; }

	public static class ClientTickEvent extends TickEvent {
		public ClientTickEvent(Phase phase) { super(phase); }
	}

	public static class RenderTickEvent extends TickEvent {
		public final float renderTickTime;

		public RenderTickEvent(Phase phase, float renderTickTime) {
			super(phase);
			this.renderTickTime = renderTickTime;
		}
	}

	/** Around each server tick. */
	public static class ServerTickEvent extends TickEvent {
		public final MinecraftServer server;

		public ServerTickEvent(Phase phase, MinecraftServer server) {
			super(phase);
			this.server = server;
		}
	}

	/** Each player's tick, on the side the player lives on. */
	public static class PlayerTickEvent extends TickEvent {
		public final Player player;

		public PlayerTickEvent(Phase phase, Player player) {
			super(phase);
			this.player = player;
		}
	}
}
