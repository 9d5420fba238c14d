package dev.callemex.client.screen;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * The mod's own button face and slider track. Each widget is drawn from its own
 * message and size, so the panel is painted in one pass.
 */
public final class ImmersionWidgets {

	private ImmersionWidgets() {
	}

	/** Implemented by sliders so the painter can lay their thumb. */
	public interface Fraction {
		double fraction();
	}

	/** Base for the mod's sliders, exposing the slider value as a fraction. */
	public abstract static class Slider extends AbstractSliderButton implements Fraction {
		protected Slider(int x, int y, int w, int h, Component message, double value) {
			super(x, y, w, h, message, value);
		}

		@Override
		public double fraction() {
			// The slider's stored value, assumed to stay in 0..1.
			return f_93577_;
		}
	}

	/** Paints every visible button and slider in the list. */
	public static void paintAll(GuiGraphics g, Font font, List<? extends GuiEventListener> children) {
		for (GuiEventListener child : children) {
			// Hidden widgets are skipped; other widget types keep their own rendering.
			if (child instanceof AbstractWidget w && w.f_93624_ && (child instanceof AbstractButton || child instanceof AbstractSliderButton)) {
				paint(g, font, w);
			}
		}
	}

	/**
	 * Draws the mod's face for a button or slider: a soft drop shadow, a dark
	 * border, a gradient body with matte grain, an inner light and shadow, and a
	 * label cut with an ellipsis when it does not fit.
	 */
	public static void paint(GuiGraphics g, Font font, AbstractWidget w) {
		int x = w.m_252754_(), y = w.m_252907_(), width = w.m_5711_(), height = w.m_93694_();
		boolean on = w.f_93623_;
		boolean hot = on && w.m_274382_();

		// Pushed so the z lift applies only to this face.
		g.m_280168_().m_85836_();
		// Lift the face slightly above the background.
		g.m_280168_().m_252880_(0, 0, 1f);
		// soft drop shadow
		g.m_280509_(x + 1, y + 1, x + width + 1, y + height + 1, 0x50000000);
		// dark border then gradient body
		g.m_280509_(x, y, x + width, y + height, 0xFF22130A);
		g.m_280024_(x + 1, y + 1, x + width - 1, y + height - 1,
			!on ? 0xFF4C3D30 : hot ? 0xFF9C6E44 : 0xFF7E5636,
			!on ? 0xFF3A2D22 : hot ? 0xFF704C2C : 0xFF583922);
		// matte grain
		int seed = x * 31 + y * 17;
		// One grain speck per 40 square pixels; a 100x20 button gets 50. The seed comes from the
		// position, so the pattern stays put from frame to frame instead of flickering.
		for (int i = 0; i < (width * height) / 40; i++) {
			// Linear congruential step; int overflow wraps by design and keeps the sequence going.
			seed = seed * 1103515245 + 12345;
			// floorMod keeps the offset non-negative for negative seeds, and max(1, ...) avoids a
			// zero modulus on faces narrower than 5 pixels.
			int px = x + 2 + Math.floorMod(seed >> 8, Math.max(1, width - 4));
			int py = y + 2 + Math.floorMod(seed >> 18, Math.max(1, height - 4));
			g.m_280509_(px, py, px + 1, py + 1, 0x22000000);
		}
		// inner light
		g.m_280509_(x + 1, y + 1, x + width - 1, y + 2, on ? 0x48FFE6BC : 0x18FFFFFF);
		// inner shadow
		g.m_280509_(x + 1, y + height - 2, x + width - 1, y + height - 1, 0x48000000);
		// dashed edge ticks
		if (width >= 14 && height >= 12) {
			int tick = !on ? 0xFF6A5644 : hot ? 0xFFF0D69A : 0xFFC9A46C;
			for (int tx = x + 4; tx < x + width - 4; tx += 4) {
				g.m_280509_(tx, y + 3, tx + 2, y + 4, tick);
				// Sliders skip the bottom ticks because their track occupies that row.
				if (!(w instanceof Fraction)) g.m_280509_(tx, y + height - 4, tx + 2, y + height - 3, tick);
			}
			if (height >= 16) {
				for (int ty = y + 6; ty < y + height - 5; ty += 4) {
					g.m_280509_(x + 3, ty, x + 4, ty + 2, tick);
					g.m_280509_(x + width - 4, ty, x + width - 3, ty + 2, tick);
				}
			}
		}
		// corner marks at the inner corners
		if (width >= 20) {
			int c = on ? 0xFFE2BC6A : 0xFF8A7650;
			g.m_280509_(x + 1, y + 1, x + 2, y + 2, c);
			g.m_280509_(x + width - 2, y + 1, x + width - 1, y + 2, c);
			g.m_280509_(x + 1, y + height - 2, x + 2, y + height - 1, c);
			g.m_280509_(x + width - 2, y + height - 2, x + width - 1, y + height - 1, c);
		}
		// slider track and thumb
		if (w instanceof Fraction slider) {
			int ty = y + height - 4;
			g.m_280509_(x + 4, ty, x + width - 4, ty + 1, 0x90000000);
			g.m_280509_(x + 4, ty + 1, x + width - 4, ty + 2, 0x30FFE6BC);
			// The 6px thumb travels between 4px margins on each side.
			int inset = 4;
			// 14 is the 4px margin on each side plus the 6px thumb, so a fraction of 1 puts the
			// thumb's right edge 4px in from the right; at width 100 the thumb travels 0 to 86.
			int filled = (int) Math.round(slider.fraction() * (width - 14));
			int tx = x + inset + filled;
			g.m_280509_(tx, ty - 2, tx + 6, ty + 3, 0xFF3A2410);
			g.m_280024_(tx + 1, ty - 1, tx + 5, ty + 2, hot ? 0xFFF4D488 : 0xFFE0BC70, 0xFF8E6A2C);
		}
		// label with ellipsis when it cannot fit
		Component text = w.m_6035_();
		// Narrow widgets get no side padding so short labels still have room.
		int avail = width >= 30 ? width - 8 : width;
		boolean fits = font.m_92852_(text) <= avail;
		FormattedCharSequence value = fits ? text.m_7532_()
			: Language.m_128107_().m_5536_(font.m_92854_(text, Math.max(0, avail - font.m_92895_("…"))));
		// The centred width includes the ellipsis drawn after the cut text.
		int labelWidth = font.m_92724_(value) + (fits ? 0 : font.m_92895_("…"));
		int sx = x + (width - labelWidth) / 2;
		// Slider labels sit 2px higher to clear the track.
		int sy = y + (height - 8) / 2 - (w instanceof Fraction ? 2 : 0);
		int color = !on ? 0xFF9C8C76 : hot ? 0xFFFFF6DC : 0xFFF2E2C0;
		g.m_280649_(font, value, sx, sy, color, true);
		if (!fits) {
			g.m_280056_(font, "…", sx + font.m_92724_(value), sy, color, true);
		}
		// Pops the pose pushed before the lift, so the z offset does not leak into later drawing.
		g.m_280168_().m_85849_();
	}
}
