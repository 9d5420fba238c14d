// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.inventory.AnvilScreen): only what CalleMex calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** The anvil window; the host opens it over any menu. */
public class AnvilScreen extends AbstractContainerScreen<AbstractContainerMenu> {
	static final ResourceLocation TEXTURE = new ResourceLocation("textures/gui/container/anvil.png");

	public AnvilScreen(AbstractContainerMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
	}

	@Override protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
		// Unlike the real screen, only the window texture is drawn.
		g.m_280218_(TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, imageHeight);
	}
}
