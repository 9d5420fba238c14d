// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.Screen): only what CalleMex calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

/** A full-window screen: init(mc, w, h) takes the client, font and size and builds the widgets
 through init(); input reaches its children (ContainerEventHandler); Esc closes it. */
public abstract class Screen extends AbstractContainerEventHandler implements Renderable {
	static final ResourceLocation BACKGROUND = new ResourceLocation("textures/gui/options_background.png");
	protected final Component f_96539_;
	public int f_96543_;
	public int f_96544_;
	protected Minecraft f_96541_;
	protected Font f_96547_;
	protected final List<Renderable> f_169369_ = new ArrayList<>();
	private final List<GuiEventListener> children = new ArrayList<>();

	protected Screen(Component title) { this.f_96539_ = title; }

	/** Opens at the given size (Minecraft.setScreen calls it): fresh widgets from init(). */
	public final void m_6575_(Minecraft minecraft, int width, int height) {
		f_96541_ = minecraft;
		f_96547_ = minecraft.f_91062_;
		f_96543_ = width;
		f_96544_ = height;
		clearWidgets();
		m_7522_(null);
		// In this stub no ScreenEvent.Init.Pre or Post is posted on opening; with Forge the game
		// posts both around init().
		m_7856_();
	}

	protected void m_7856_() {}

	/** The window changed size: the screen is built again at the new size. */
	public void m_6574_(Minecraft minecraft, int width, int height) {
		m_6575_(minecraft, width, height);
		MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
	}

	protected void m_232761_() {
		clearWidgets();
		m_7522_(null);
		m_7856_();
	}

	protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
		f_169369_.add(widget);
		children.add(widget);
		return widget;
	}

	protected <T extends GuiEventListener & NarratableEntry> T addWidget(T widget) {
		children.add(widget);
		return widget;
	}

	protected void m_169411_(GuiEventListener widget) {
		if (widget instanceof Renderable r) f_169369_.remove(r);
		children.remove(widget);
		if (m_7222_() == widget) m_7522_(null);
	}

	protected void clearWidgets() {
		f_169369_.clear();
		children.clear();
	}

	@Override public List<? extends GuiEventListener> m_6702_() { return children; }

	@Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		for (Renderable r : List.copyOf(f_169369_)) r.m_88315_(g, mouseX, mouseY, partialTick);
	}

	/** A dark wash over the world, or the dirt background without one. */
	public void m_280273_(GuiGraphics g) {
		if (f_96541_ != null && f_96541_.f_91073_ != null)
			g.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010);
		else
			g.m_280163_(BACKGROUND, 0, 0, 0, 0, f_96543_, f_96544_, 32, 32);
	}

	public boolean shouldCloseOnEsc() { return true; }

	@Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		if (keyCode == 256 && shouldCloseOnEsc()) {
			m_7379_();
			return true;
		}
		// This stub moves no focus with Tab or the arrow keys, unlike the game's screen.
		return super.m_7933_(keyCode, scanCode, modifiers);
	}

	/** Called once a client tick while the screen is open. */
	public void tick() {}

	public void m_7379_() { f_96541_.m_91152_(null); }

	public void m_7861_() {}

	public boolean m_7043_() { return true; }
}
