// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.AbstractSliderButton): only what CalleMex calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A slider holding a value in 0..1: a click or a drag sets it from the mouse x, then the label is
 refreshed and the value applied; the arrow keys step it while focused. */
public abstract class AbstractSliderButton extends AbstractWidget {
	protected double f_93577_;

	public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
		super(x, y, width, height, message);
		this.f_93577_ = value;
	}

	protected abstract void m_5695_();
	protected abstract void m_5697_();

	private void setValueFromMouse(double mouseX) {
		setValue((mouseX - (m_252754_() + 4)) / (f_93618_ - 8));
	}

	private void setValue(double value) {
		double old = f_93577_;
		f_93577_ = Math.max(0, Math.min(1, value));
		if (old != f_93577_) m_5697_();
		m_5695_();
	}

	@Override public void onClick(double mouseX, double mouseY) { setValueFromMouse(mouseX); }

	@Override protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
		setValueFromMouse(mouseX);
	}

	@Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		// The arrows always step here; the game's slider steps only after Enter or Space has
		// turned editing on.
		if (!m_93696_() || keyCode != 263 && keyCode != 262) return false;
		setValue(f_93577_ + (keyCode == 263 ? -1f : 1f) / (f_93618_ - 8));
		return true;
	}

	@Override protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		g.m_280218_(AbstractButton.WIDGETS, m_252754_(), m_252907_(), 0, 46, f_93618_, f_93619_);
		g.m_280218_(AbstractButton.WIDGETS, m_252754_() + (int) (f_93577_ * (f_93618_ - 8)), m_252907_(), 0, 66, 8, f_93619_);
		g.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + f_93618_ / 2,
				m_252907_() + (f_93619_ - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
	}
}
