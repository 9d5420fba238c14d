// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.AbstractScrollWidget): only what CalleMex calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A framed box whose contents, taller than the box, scroll with the wheel (4 px of padding). */
public abstract class AbstractScrollWidget extends AbstractWidget {
	private double scroll;

	public AbstractScrollWidget(int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
	}

	protected abstract int getInnerHeight();
	protected abstract double scrollRate();
	protected abstract void m_239197_(GuiGraphics g, int mouseX, int mouseY, float partialTick);

	protected double m_239030_() { return scroll; }

	private int maxScroll() { return Math.max(0, getInnerHeight() - (f_93619_ - 8)); }

	protected void setScrollAmount(double amount) { scroll = Math.max(0, Math.min(maxScroll(), amount)); }

	@Override public boolean m_6375_(double mouseX, double mouseY, int button) {
		return f_93624_ && button == 0 && inside(mouseX, mouseY);
	}

	@Override public boolean m_6050_(double mouseX, double mouseY, double delta) {
		if (!f_93624_) return false;
		setScrollAmount(scroll - delta * scrollRate());
		return true;
	}

	@Override protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		m_240048_(g);
		// No scissor is set, so contents beyond the frame are drawn too; the game's widget clips
		// them to the box's inner area.
		g.m_280168_().m_85836_();
		g.m_280168_().m_85837_(0, -scroll, 0);
		m_239197_(g, mouseX, mouseY, partialTick);
		g.m_280168_().m_85849_();
		m_239516_(g);
	}

	protected void m_240048_(GuiGraphics g) {
		int x = m_252754_(), y = m_252907_();
		g.m_280509_(x, y, x + f_93618_, y + f_93619_, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
		g.m_280509_(x + 1, y + 1, x + f_93618_ - 1, y + f_93619_ - 1, 0xFF000000);
	}

	protected void m_239516_(GuiGraphics g) {
		if (maxScroll() == 0) return;
		int x = m_252754_() + f_93618_, y = m_252907_();
		int bar = Math.max(8, f_93619_ * f_93619_ / (getInnerHeight() + 8));
		int top = y + (int) (scroll * (f_93619_ - bar) / maxScroll());
		g.m_280509_(x, top, x + 8, top + bar, 0xFF808080);
	}
}
