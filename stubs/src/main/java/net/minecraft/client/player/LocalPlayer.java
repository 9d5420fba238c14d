// Stand-in for Minecraft 1.20.1 (net.minecraft.client.player.LocalPlayer): only what CalleMex calls.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.stats.StatsCounter;

/** The player at this client; the host gives it its connection. */
public class LocalPlayer extends AbstractClientPlayer {
	public ClientPacketListener connection;
	public final StatsCounter stats = new StatsCounter();

	public LocalPlayer(ClientLevel level, UUID uuid, String name, ClientPacketListener connection) {
		super(level, uuid, name);
		this.connection = connection;
	}

	public StatsCounter m_108630_() { return stats; }
}
