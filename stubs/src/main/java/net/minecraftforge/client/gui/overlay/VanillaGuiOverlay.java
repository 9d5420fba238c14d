// Stand-in for Forge 47 (net.minecraftforge.client.gui.overlay.VanillaGuiOverlay): only what CalleMex calls.
package net.minecraftforge.client.gui.overlay;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

/** The vanilla HUD parts, bottom to top; the stand-in draws nothing for them. */
public enum VanillaGuiOverlay {
	VIGNETTE, SPYGLASS, HELMET, FROSTBITE, PORTAL, HOTBAR, CROSSHAIR, BOSS_EVENT_PROGRESS,
	PLAYER_HEALTH, ARMOR_LEVEL, FOOD_LEVEL, AIR_LEVEL, MOUNT_HEALTH, JUMP_BAR, EXPERIENCE_BAR,
	ITEM_NAME, SLEEP_FADE, POTION_ICONS, DEBUG_TEXT, FPS_GRAPH, RECORD_OVERLAY, TITLE_TEXT,
	SUBTITLES, SCOREBOARD, CHAT_PANEL, PLAYER_LIST;

	private final NamedGuiOverlay type =
		new NamedGuiOverlay(new ResourceLocation("minecraft", name().toLowerCase(Locale.ROOT)), (gui, g, pt, w, h) -> {});

	public ResourceLocation id() { return type.id(); }

	public NamedGuiOverlay type() { return type; }
}
