// Stand-in for Minecraft 1.20.1 (net.minecraft.client.player.RemotePlayer): only what CalleMex calls.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;

/** Another player in the client's level. */
public class RemotePlayer extends AbstractClientPlayer {
	public RemotePlayer(ClientLevel level, UUID uuid, String name) { super(level, uuid, name); }
}
