// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.RenderType): only what CalleMex calls.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** A render type, one instance per name and texture; its name ("entity_solid <texture>") is what
 the recorder counts quads under. */
public final class RenderType {
	private static final Map<String, RenderType> TYPES = new HashMap<>();
	public final String name;

	private RenderType(String name) { this.name = name; }

	private static RenderType of(String name, ResourceLocation texture) {
		return TYPES.computeIfAbsent(texture == null ? name : name + " " + texture, RenderType::new);
	}

	public static RenderType m_110446_(ResourceLocation texture) { return of("entity_solid", texture); }

	public static RenderType m_110473_(ResourceLocation texture) { return of("entity_translucent", texture); }

	public static RenderType m_110458_(ResourceLocation texture) { return of("entity_cutout_no_cull", texture); }

	public static RenderType m_110497_(ResourceLocation texture) { return of("text", texture); }

	public static RenderType m_110502_() { return of("lightning", null); }

	@Override
	public String toString() { return name; }
}
