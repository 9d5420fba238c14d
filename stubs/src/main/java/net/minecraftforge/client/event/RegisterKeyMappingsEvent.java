// Stand-in for Forge 47 (net.minecraftforge.client.event.RegisterKeyMappingsEvent): only what CalleMex calls.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

/** Mod bus: mods add their key mappings to the options. */
public class RegisterKeyMappingsEvent extends Event {
	private final List<KeyMapping> mappings = new ArrayList<>();

	public void register(KeyMapping key) { mappings.add(key); }

	/** Host side: the mappings registered, in order. */
	public List<KeyMapping> getMappings() { return List.copyOf(mappings); }
}
