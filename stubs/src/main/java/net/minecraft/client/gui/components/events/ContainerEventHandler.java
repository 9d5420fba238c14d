// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.events.ContainerEventHandler): only what CalleMex calls.
package net.minecraft.client.gui.components.events;

import java.util.List;

/** A listener holding children: input goes to the child under the mouse (press, scroll) or to the
 focused child (release, drag, keys, typed characters). */
public interface ContainerEventHandler extends GuiEventListener {
	List<? extends GuiEventListener> m_6702_();
	boolean m_7282_();
	void m_7897_(boolean dragging);
	GuiEventListener m_7222_();
	void m_7522_(GuiEventListener focused);

	@Override default boolean m_6375_(double mouseX, double mouseY, int button) {
		for (GuiEventListener l : List.copyOf(m_6702_())) {
			if (l.m_6375_(mouseX, mouseY, button)) {
				m_7522_(l);
				if (button == 0) m_7897_(true);
				return true;
			}
		}
		return false;
	}

	@Override default boolean m_6348_(double mouseX, double mouseY, int button) {
		m_7897_(false);
		// Every child under the mouse is tried until one accepts; the game offers the release only
		// to the first such child.
		for (GuiEventListener l : List.copyOf(m_6702_()))
			if (l.m_5953_(mouseX, mouseY) && l.m_6348_(mouseX, mouseY, button)) return true;
		return false;
	}

	@Override default boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
		GuiEventListener f = m_7222_();
		return f != null && m_7282_() && button == 0 && f.m_7979_(mouseX, mouseY, button, dragX, dragY);
	}

	@Override default boolean m_6050_(double mouseX, double mouseY, double delta) {
		// As with release, the game offers the scroll only to the first child under the mouse.
		for (GuiEventListener l : List.copyOf(m_6702_()))
			if (l.m_5953_(mouseX, mouseY) && l.m_6050_(mouseX, mouseY, delta)) return true;
		return false;
	}

	@Override default boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		GuiEventListener f = m_7222_();
		return f != null && f.m_7933_(keyCode, scanCode, modifiers);
	}

	@Override default boolean m_7920_(int keyCode, int scanCode, int modifiers) {
		GuiEventListener f = m_7222_();
		return f != null && f.m_7920_(keyCode, scanCode, modifiers);
	}

	@Override default boolean m_5534_(char codePoint, int modifiers) {
		GuiEventListener f = m_7222_();
		return f != null && f.m_5534_(codePoint, modifiers);
	}

	@Override default boolean m_93696_() { return m_7222_() != null; }

	@Override default void m_93692_(boolean focused) { if (!focused) m_7522_(null); }
}
