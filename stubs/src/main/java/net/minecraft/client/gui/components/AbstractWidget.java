// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.AbstractWidget): only what CalleMex calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/** A rectangle on screen with a label: hover is computed while rendering, a left click inside an
 active, visible widget calls onClick, a drag onDrag, a release onRelease. */
public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
	protected int f_93618_;
	protected int f_93619_;
	public boolean f_93623_ = true;
	public boolean f_93624_ = true;
	protected boolean isHovered;
	private int x, y;
	private Component message;
	private Tooltip tooltip;
	private boolean focused;

	public AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x; this.y = y; this.f_93618_ = width; this.f_93619_ = height; this.message = message;
	}

	@Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		if (!f_93624_) return;
		isHovered = inside(mouseX, mouseY);
		m_87963_(g, mouseX, mouseY, partialTick);
		// The tooltip is drawn at once in this widget's own pass, so widgets rendered later can
		// cover it; the game defers it until after the whole screen and also shows it for a
		// focused widget.
		if (isHovered && tooltip != null) {
			var font = Minecraft.m_91087_().f_91062_;
			g.m_280245_(font, tooltip.lines(font), mouseX, mouseY);
		}
	}

	protected abstract void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick);

	protected boolean inside(double mx, double my) {
		return mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_;
	}

	public void onClick(double mouseX, double mouseY) {}
	public void onRelease(double mouseX, double mouseY) {}
	protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {}

	/**
	 * No click sound plays here; the game's widget plays one before calling onClick.
	 */
	@Override public boolean m_6375_(double mouseX, double mouseY, int button) {
		if (!f_93623_ || !f_93624_ || button != 0 || !inside(mouseX, mouseY)) return false;
		onClick(mouseX, mouseY);
		return true;
	}

	@Override public boolean m_6348_(double mouseX, double mouseY, int button) {
		if (button != 0) return false;
		onRelease(mouseX, mouseY);
		return true;
	}

	@Override public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
		if (button != 0) return false;
		onDrag(mouseX, mouseY, dragX, dragY);
		return true;
	}

	@Override public boolean m_5953_(double mouseX, double mouseY) {
		return f_93623_ && f_93624_ && inside(mouseX, mouseY);
	}

	@Override public void m_93692_(boolean focused) { this.focused = focused; }
	@Override public boolean m_93696_() { return focused; }
	public boolean m_274382_() { return isHovered; }

	public int m_252754_() { return x; }
	public int m_252907_() { return y; }
	public void m_252865_(int x) { this.x = x; }
	public void m_253211_(int y) { this.y = y; }
	public int m_5711_() { return f_93618_; }
	public int m_93694_() { return f_93619_; }
	public Component m_6035_() { return message; }
	public void m_93666_(Component message) { this.message = message; }
	public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; }

	@Override public NarrationPriority m_142684_() {
		return focused ? NarrationPriority.FOCUSED : isHovered ? NarrationPriority.HOVERED : NarrationPriority.NONE;
	}

	@Override public void m_142291_(NarrationElementOutput output) {}
}
