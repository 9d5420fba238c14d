// Stand-in for Minecraft 1.20.1 (net.minecraft.server.network.ServerGamePacketListenerImpl): only what CalleMex calls.
package net.minecraft.server.network;

import net.minecraft.network.Connection;

/** The server's handler of one player's connection. */
public class ServerGamePacketListenerImpl {
	/** connection */
	public final Connection f_9742_;

	public ServerGamePacketListenerImpl(Connection connection) { this.f_9742_ = connection; }
}
