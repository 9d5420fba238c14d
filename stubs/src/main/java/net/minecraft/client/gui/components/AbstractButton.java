// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.AbstractButton): only what CalleMex calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** A widget pressed by a left click or by Enter/Space while focused. */
public abstract class AbstractButton extends AbstractWidget {
	static final ResourceLocation WIDGETS = new ResourceLocation("textures/gui/widgets.png");

	public AbstractButton(int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
	}

	public abstract void onPress();

	@Override public void onClick(double mouseX, double mouseY) { onPress(); }

	@Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		if (!f_93623_ || !f_93624_ || !m_93696_()) return false;
		if (keyCode != 257 && keyCode != 32 && keyCode != 335) return false;
		onPress();
		return true;
	}

	@Override protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		// Focus alone never picks the highlighted row here, unlike the game, which draws a focused
		// button like a hovered one.
		int v = !f_93623_ ? 46 : isHovered ? 86 : 66;
		g.m_280218_(WIDGETS, m_252754_(), m_252907_(), 0, v, f_93618_, f_93619_);
		g.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + f_93618_ / 2,
				m_252907_() + (f_93619_ - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
	}
}
