// Stand-in for Minecraft 1.20.1 (net.minecraft.client.player.AbstractClientPlayer): only what CalleMex calls.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/** A player as the client sees it; its skin model and texture are set by the host. */
public abstract class AbstractClientPlayer extends Player {
	/** "default" (wide arms) or "slim". */
	public String modelName = "default";
	public ResourceLocation skin;

	protected AbstractClientPlayer(ClientLevel level, UUID uuid, String name) { super(level, uuid, name); }

	public String m_108564_() { return modelName; }

	/** The skin set by the host, else the default skin of the model. */
	public ResourceLocation m_108560_() {
		// The real default skin follows the UUID, not the model name.
		return skin != null ? skin : new ResourceLocation("textures/entity/player/" + ("slim".equals(modelName) ? "slim/alex" : "wide/steve") + ".png");
	}
}
