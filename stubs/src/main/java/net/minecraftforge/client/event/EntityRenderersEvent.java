// Stand-in for Forge 47 (net.minecraftforge.client.event.EntityRenderersEvent): only what CalleMex calls.
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
	/** Mod bus: renderers are built; mods add layers. Skins are "default" and "slim". */
	public static class AddLayers extends EntityRenderersEvent {
		private final Map<String, EntityRenderer<? extends Player>> skins;

		public AddLayers(Map<String, EntityRenderer<? extends Player>> skins) { this.skins = skins; }

		public Set<String> getSkins() { return skins.keySet(); }

		public EntityRenderer<? extends Player> getSkin(String skinName) { return skins.get(skinName); }
	}
}
