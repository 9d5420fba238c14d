// Stand-in for Curios (top.theillusivec4.curios.client.gui.CuriosScreen): the inventory screen with curio slots.
package top.theillusivec4.curios.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import top.theillusivec4.curios.common.inventory.container.CuriosContainer;

public class CuriosScreen extends AbstractContainerScreen<CuriosContainer> {
	static final ResourceLocation TEXTURE = new ResourceLocation("curios", "textures/gui/inventory.png");

	/** Opening it makes its menu the player's open one, as the server would. */
	public CuriosScreen(Player player) {
		super(new CuriosContainer(player), player.m_150109_(), Component.m_237113_("Curios"));
		player.f_36096_ = f_97732_;
	}

	@Override protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
		g.m_280218_(TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, imageHeight);
	}
}
