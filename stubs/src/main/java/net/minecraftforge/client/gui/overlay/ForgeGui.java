// Stand-in for Forge 47 (net.minecraftforge.client.gui.overlay.ForgeGui): only what CalleMex calls.
package net.minecraftforge.client.gui.overlay;

/** The in-game HUD handed to each overlay; the mod's overlays read nothing from it. */
public class ForgeGui {
}
