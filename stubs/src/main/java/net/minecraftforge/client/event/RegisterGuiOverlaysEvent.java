// Stand-in for Forge 47 (net.minecraftforge.client.event.RegisterGuiOverlaysEvent): only what CalleMex calls.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;

/** Mod bus: mods place their HUD overlays among the vanilla ones. The list runs bottom to top;
 new ids take the namespace of the active mod. */
public class RegisterGuiOverlaysEvent extends Event {
	private final List<NamedGuiOverlay> overlays = new ArrayList<>();
	private final Map<ResourceLocation, ResourceLocation> lastAbove = new HashMap<>();

	public RegisterGuiOverlaysEvent() {
		for (VanillaGuiOverlay v : VanillaGuiOverlay.values()) overlays.add(v.type());
	}

	/** Drawn right after {@code other} (after overlays registered above it earlier). */
	public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
		NamedGuiOverlay named = named(id, overlay);
		overlays.add(indexOf(lastAbove.getOrDefault(other, other)) + 1, named);
		lastAbove.put(other, named.id());
	}

	/** Host side: every overlay in drawing order. */
	public List<NamedGuiOverlay> getOverlays() { return List.copyOf(overlays); }

	private NamedGuiOverlay named(String id, IGuiOverlay overlay) {
		ResourceLocation key = new ResourceLocation(ModLoadingContext.get().modId, id);
		if (overlays.stream().anyMatch(o -> o.id().equals(key))) throw new IllegalStateException("Overlay already registered: " + key);
		return new NamedGuiOverlay(key, overlay);
	}

	private int indexOf(ResourceLocation id) {
		for (int i = 0; i < overlays.size(); i++) if (overlays.get(i).id().equals(id)) return i;
		throw new IllegalArgumentException("No overlay " + id);
	}
}
