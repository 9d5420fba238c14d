// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.Renderable): only what CalleMex calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

public interface Renderable {
	void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick);
}
