// Stand-in for Minecraft 1.20.1 (net.minecraft.server.MinecraftServer): only what CalleMex calls.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;

/** The in-process server; the host advances its tick count and fills its player list. */
public class MinecraftServer {
	public int tickCount;
	public final PlayerList playerList = new PlayerList();
	/** The save folder of the world being played, and its level data. */
	public Path worldPath;
	public WorldData worldData;

	public MinecraftServer(Path worldPath, WorldData worldData) {
		this.worldPath = worldPath;
		this.worldData = worldData;
	}

	/** getTickCount */
	public int m_129921_() { return tickCount; }

	/** getPlayerList */
	public PlayerList m_6846_() { return playerList; }

	/** getWorldPath */
	public Path m_129843_(LevelResource resource) { return worldPath.resolve(resource.m_78187_()).normalize(); }

	/** getWorldData */
	public WorldData m_129910_() { return worldData; }
}
