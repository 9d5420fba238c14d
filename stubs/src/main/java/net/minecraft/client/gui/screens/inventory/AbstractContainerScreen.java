// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.inventory.AbstractContainerScreen): only what CalleMex calls.
package net.minecraft.client.gui.screens.inventory;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.common.MinecraftForge;

/** A screen over a container menu, its window centred: slots are drawn and hit-tested in window
 coordinates; a press on a slot (or outside the window) is a click through the game mode. */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
	protected final T f_97732_;
	protected int f_97726_ = 176;
	protected int imageHeight = 166;
	protected int f_97735_;
	protected int f_97736_;
	protected int titleLabelX = 8, titleLabelY = 6;
	protected Slot f_97734_;
	protected boolean f_97738_;
	protected final Set<Slot> f_97737_ = new HashSet<>();

	public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
		super(title);
		this.f_97732_ = menu;
	}

	@Override protected void m_7856_() {
		f_97735_ = (f_96543_ - f_97726_) / 2;
		f_97736_ = (f_96544_ - imageHeight) / 2;
	}

	public T m_6262_() { return f_97732_; }
	public int getGuiLeft() { return f_97735_; }
	public int getGuiTop() { return f_97736_; }

	protected abstract void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY);

	protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
		// Only the title is drawn; the game's screen also draws the player inventory label.
		g.m_280614_(f_96547_, f_96539_, titleLabelX, titleLabelY, 0x404040, false);
	}

	@Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		renderBg(g, partialTick, mouseX, mouseY);
		MinecraftForge.EVENT_BUS.post(new ContainerScreenEvent.Render.Background(this, g, mouseX, mouseY));
		super.m_88315_(g, mouseX, mouseY, partialTick);
		g.m_280168_().m_85836_();
		g.m_280168_().m_252880_(f_97735_, f_97736_, 0);
		f_97734_ = findSlot(mouseX, mouseY);
		for (Slot slot : f_97732_.f_38839_) {
			if (!slot.m_6659_()) continue;
			ItemStack stack = slot.m_7993_();
			g.m_280256_(stack, slot.f_40220_, slot.f_40221_, slot.f_40220_ + slot.f_40221_ * f_97726_);
			g.m_280370_(f_96547_, stack, slot.f_40220_, slot.f_40221_);
			if (slot == f_97734_)
				g.m_280509_(slot.f_40220_, slot.f_40221_, slot.f_40220_ + 16, slot.f_40221_ + 16, 0x80FFFFFF);
		}
		renderLabels(g, mouseX, mouseY);
		MinecraftForge.EVENT_BUS.post(new ContainerScreenEvent.Render.Foreground(this, g, mouseX, mouseY));
		g.m_280168_().m_85849_();
		ItemStack carried = f_97732_.m_142621_();
		if (!carried.m_41619_()) {
			g.m_280168_().m_85836_();
			g.m_280168_().m_252880_(0, 0, 232);
			g.m_280480_(carried, mouseX - 8, mouseY - 8);
			g.m_280370_(f_96547_, carried, mouseX - 8, mouseY - 8);
			g.m_280168_().m_85849_();
		}
	}

	/** The hovered slot's tooltip, while nothing is carried. */
	protected void m_280072_(GuiGraphics g, int mouseX, int mouseY) {
		if (f_97732_.m_142621_().m_41619_() && f_97734_ != null && f_97734_.m_6657_())
			g.m_280153_(f_96547_, f_97734_.m_7993_(), mouseX, mouseY);
	}

	/** Whether the mouse is on the rectangle (window coordinates), with a pixel of slack around. */
	protected boolean m_6774_(int x, int y, int w, int h, double mouseX, double mouseY) {
		double mx = mouseX - f_97735_, my = mouseY - f_97736_;
		return mx >= x - 1 && mx < x + w + 1 && my >= y - 1 && my < y + h + 1;
	}

	private Slot findSlot(double mouseX, double mouseY) {
		for (Slot slot : f_97732_.f_38839_)
			if (slot.m_6659_() && m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) return slot;
		return null;
	}

	protected boolean m_7467_(double mouseX, double mouseY, int left, int top, int button) {
		return mouseX < left || mouseY < top || mouseX >= left + f_97726_ || mouseY >= top + imageHeight;
	}

	@Override public boolean m_6375_(double mouseX, double mouseY, int button) {
		if (super.m_6375_(mouseX, mouseY, button)) return true;
		Slot slot = findSlot(mouseX, mouseY);
		int id = slot != null ? f_97732_.f_38839_.indexOf(slot)
				: m_7467_(mouseX, mouseY, f_97735_, f_97736_, button) ? -999 : -1;
		// Every click is a plain PICKUP here; the game's screen also turns shift-clicks into
		// QUICK_MOVE, spreads stacks over slots by dragging and collects matching items on a
		// double-click.
		if (id != -1) slotClicked(slot, id, button, ClickType.PICKUP);
		return true;
	}

	@Override public boolean m_6348_(double mouseX, double mouseY, int button) {
		super.m_6348_(mouseX, mouseY, button);
		return true;
	}

	/** Hands the click to the game mode, which moves the stacks. */
	protected void slotClicked(Slot slot, int slotId, int button, ClickType type) {
		if (f_96541_.f_91072_ != null && f_96541_.f_91074_ != null)
			f_96541_.f_91072_.m_171799_(f_97732_.f_38840_, slotId, button, type, f_96541_.f_91074_);
	}

	@Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		if (super.m_7933_(keyCode, scanCode, modifiers)) return true;
		// Only the inventory key is checked here; the game's screen also handles the hotbar number
		// keys and the pick and drop keys on the hovered slot.
		if (!f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) return false;
		m_7379_();
		return true;
	}

	protected void m_181908_() {}

	@Override public void tick() { m_181908_(); }

	@Override public void m_7379_() {
		if (f_96541_.f_91074_ != null) f_96541_.f_91074_.m_6915_();
		super.m_7379_();
	}

	@Override public boolean m_7043_() { return false; }
}
