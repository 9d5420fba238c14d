// Stand-in for Minecraft 1.20.1 (net.minecraft.server.players.PlayerList): only what CalleMex calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
	/** Host side: who is online, and the view distance in chunks. */
	public final List<ServerPlayer> players = new ArrayList<>();
	public int viewDistance = 10;

	/** getViewDistance */
	public int m_11312_() { return viewDistance; }

	/** getPlayers */
	public List<ServerPlayer> m_11314_() { return players; }
}
