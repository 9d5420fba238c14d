// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.entity.EntityRenderDispatcher): only what CalleMex calls.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
	/** The player renderer of each skin model, as Forge's AddLayers event offers them. */
	public final Map<String, EntityRenderer<? extends Player>> playerRenderers = new LinkedHashMap<>(
		Map.of("default", new PlayerRenderer(false), "slim", new PlayerRenderer(true)));

	/** The renderer of a player's skin model; other entities have none in the stand-in. */
	@SuppressWarnings("unchecked")
	public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
		if (!(entity instanceof AbstractClientPlayer p)) return null;
		return (EntityRenderer<? super T>) playerRenderers.get(p.m_108564_());
	}

	/** The light at the entity's block, packed. */
	public int m_114394_(Entity entity, float partialTick) {
		// Ignores partialTick, unlike Minecraft, which samples light at the entity's interpolated
		// position.
		return LevelRenderer.m_109541_(entity.m_9236_(), entity.m_20183_());
	}
}
