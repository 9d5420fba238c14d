// Stand-in for Minecraft 1.20.1 (net.minecraft.client.multiplayer.ClientPacketListener): only what CalleMex calls.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;

import net.minecraft.network.Connection;

import standin.Recorder;

/** The client's play session. Packets sent are recorded and handed to the host's server side. */
public class ClientPacketListener {
	private final Connection connection;
	/** Host: receives each packet sent (e.g. answers a stats request), or null. */
	public Consumer<Object> server;

	public ClientPacketListener(Connection connection) { this.connection = connection; }

	public Connection m_104910_() { return connection; }

	/**
	 * Nothing goes over the connection, unlike the real send.
	 */
	public void m_104955_(Object packet) {
		Recorder.packet("to-server: " + packet.getClass().getSimpleName());
		if (server != null) server.accept(packet);
	}
}
