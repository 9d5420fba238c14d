// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.inventory.EnchantmentScreen): only what CalleMex calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** The enchanting table window; the host opens it over any menu. */
public class EnchantmentScreen extends AbstractContainerScreen<AbstractContainerMenu> {
	static final ResourceLocation TEXTURE = new ResourceLocation("textures/gui/container/enchanting_table.png");

	public EnchantmentScreen(AbstractContainerMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
	}

	@Override protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
		// Draws no book or enchantment rows, unlike the real screen.
		g.m_280218_(TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, imageHeight);
	}
}
