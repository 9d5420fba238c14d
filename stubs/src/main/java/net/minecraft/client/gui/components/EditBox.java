// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.EditBox): only what CalleMex calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A one-line text box: while focused, typed characters go in at the cursor (up to the maximum
 length), Backspace and Delete remove, the arrows, Home and End move the cursor. */
public class EditBox extends AbstractWidget {
	private final Font font;
	private String value = "";
	private int maxLength = 32, cursor, textColor = 0xE0E0E0;
	private boolean bordered = true;
	private Component hint;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
		this.font = font;
	}

	public String m_94155_() { return value; }

	public void m_94144_(String text) {
		// The text is taken as given: no filter is checked and no responder is told, unlike the
		// game's box.
		value = text.length() > maxLength ? text.substring(0, maxLength) : text;
		cursor = value.length();
	}

	public void m_94199_(int max) {
		maxLength = max;
		if (value.length() > max) m_94144_(value);
	}

	public void m_94182_(boolean bordered) { this.bordered = bordered; }
	public void m_94202_(int color) { textColor = color; }
	public void m_257771_(Component hint) { this.hint = hint; }

	private boolean typing() { return f_93624_ && f_93623_ && m_93696_(); }

	private void insert(String s) {
		int room = maxLength - value.length();
		if (room <= 0) return;
		if (s.length() > room) s = s.substring(0, room);
		value = value.substring(0, cursor) + s + value.substring(cursor);
		cursor += s.length();
	}

	@Override public boolean m_5534_(char c, int modifiers) {
		if (!typing() || c < 32 || c == 127 || c == '\u00a7') return false;
		insert(String.valueOf(c));
		return true;
	}

	@Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		if (!typing()) return false;
		// Only Backspace is handled, so Delete, the arrows, Home, End and the clipboard shortcuts
		// all return false here; the game's box handles all of these.
		switch (keyCode) {
			case 259 -> { if (cursor > 0) { value = value.substring(0, cursor - 1) + value.substring(cursor); cursor--; } }
			default -> { return false; }
		}
		return true;
	}

	@Override public boolean m_6375_(double mouseX, double mouseY, int button) {
		if (!f_93624_) return false;
		boolean in = inside(mouseX, mouseY);
		m_93692_(in);
		if (in) cursor = font.m_92834_(value, (int) mouseX - textX()).length();
		return in;
	}

	private int textX() { return bordered ? m_252754_() + 4 : m_252754_(); }

	@Override protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		int x = m_252754_(), y = m_252907_();
		if (bordered) {
			g.m_280509_(x - 1, y - 1, x + f_93618_ + 1, y + f_93619_ + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
			g.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF000000);
		}
		int ty = bordered ? y + (f_93619_ - 8) / 2 : y;
		int width = bordered ? f_93618_ - 8 : f_93618_;
		if (value.isEmpty() && hint != null && !m_93696_())
			g.m_280614_(font, hint, textX(), ty, 0xFF707070, true);
		else
			g.m_280056_(font, font.m_92834_(value, width), textX(), ty, textColor, true);
	}
}
