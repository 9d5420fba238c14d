// Stand-in for Minecraft 1.20.1 (net.minecraft.server.level.ServerPlayer): only what CalleMex calls.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A player on the in-process server; the host gives it its connection when it joins. */
public class ServerPlayer extends Player {
	public final MinecraftServer f_8924_;
	public ServerGamePacketListenerImpl f_8906_;

	public ServerPlayer(MinecraftServer server, Level level, UUID uuid, String name) {
		super(level, uuid, name);
		this.f_8924_ = server;
	}
}
