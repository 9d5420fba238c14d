// Stand-in for Forge 47 (net.minecraftforge.network.NetworkEvent): only what CalleMex calls.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public final class NetworkEvent {
	private NetworkEvent() {}

	/** What a message consumer learns about its delivery. */
	public static final class Context {
		private final ServerPlayer sender;

		public Context(ServerPlayer sender) { this.sender = sender; }

		/** The player who sent a message to the server; null on the client. */
		public ServerPlayer getSender() { return sender; }
	}
}
