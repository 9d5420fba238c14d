// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.MultiLineEditBox): only what CalleMex calls.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A scrolling text area: while visible and focused, typed characters go in at the cursor up to
 the character limit, Enter breaks the line, Backspace and Delete remove; every edit is passed to
 the value listener. The text is wrapped to the box's inner width. */
public class MultiLineEditBox extends AbstractScrollWidget {
	private final Font font;
	private final Component placeholder;
	private String value = "";
	private int limit = Integer.MAX_VALUE, cursor;
	private Consumer<String> listener = v -> {};

	public MultiLineEditBox(Font font, int x, int y, int width, int height, Component placeholder, Component message) {
		super(x, y, width, height, message);
		this.font = font;
		this.placeholder = placeholder;
	}

	public String m_239249_() { return value; }

	public void m_240159_(String text) {
		value = text.length() > limit ? text.substring(0, limit) : text;
		cursor = value.length();
		listener.accept(value);
	}

	public void m_239313_(int limit) {
		if (limit < 0) throw new IllegalArgumentException("Character limit cannot be negative");
		this.limit = limit;
		if (value.length() > limit) m_240159_(value);
	}

	public void m_239273_(Consumer<String> listener) { this.listener = listener; }

	private void edit(String newValue, int newCursor) {
		value = newValue;
		cursor = newCursor;
		listener.accept(value);
	}

	private void insert(String s) {
		int room = limit - value.length();
		if (room <= 0) return;
		if (s.length() > room) s = s.substring(0, room);
		edit(value.substring(0, cursor) + s + value.substring(cursor), cursor + s.length());
	}

	@Override public boolean m_5534_(char c, int modifiers) {
		if (!f_93624_ || !m_93696_() || c < 32 || c == 127 || c == '\u00a7') return false;
		insert(String.valueOf(c));
		return true;
	}

	@Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		if (!f_93624_ || !m_93696_()) return false;
		// Only Enter and Backspace are handled here, and a click never moves the cursor; the
		// game's text area also takes Delete, the arrows, Home, End and clipboard shortcuts, and
		// moves the cursor to the click.
		switch (keyCode) {
			case 257, 335 -> insert("\n");
			case 259 -> { if (cursor > 0) edit(value.substring(0, cursor - 1) + value.substring(cursor), cursor - 1); }
			default -> { return false; }
		}
		return true;
	}

	private List<String> lines() {
		List<String> out = new ArrayList<>();
		for (String para : value.split("\n", -1)) out.addAll(font.wrap(para, f_93618_ - 8));
		return out;
	}

	@Override protected int getInnerHeight() { return lines().size() * font.f_92710_; }

	@Override protected double scrollRate() { return font.f_92710_ / 2.0; }

	@Override protected void m_239197_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		int x = m_252754_() + 4, y = m_252907_() + 4;
		if (value.isEmpty() && !m_93696_()) {
			for (String line : font.wrap(placeholder.getString(), f_93618_ - 8)) {
				g.m_280056_(font, line, x, y, 0xCCE0E0E0, false);
				y += font.f_92710_;
			}
			return;
		}
		for (String line : lines()) {
			g.m_280056_(font, line, x, y, 0xFFE0E0E0, true);
			y += font.f_92710_;
		}
	}

	@Override protected void m_239516_(GuiGraphics g) {
		super.m_239516_(g);
		if (limit == Integer.MAX_VALUE) return;
		String count = value.length() + "/" + limit;
		g.m_280056_(font, count, m_252754_() + f_93618_ - font.m_92895_(count), m_252907_() + f_93619_ + 4, 0xFFA0A0A0, true);
	}
}
