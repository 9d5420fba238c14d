// Stand-in for Minecraft 1.20.1 (net.minecraft.client.server.IntegratedServer): only what CalleMex calls.
package net.minecraft.client.server;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.WorldData;

/** The singleplayer server running inside the client. */
public class IntegratedServer extends MinecraftServer {
	public IntegratedServer(Path worldPath, WorldData worldData) { super(worldPath, worldData); }
}
