// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.Font): only what CalleMex calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import standin.Recorder;

/** A fixed-width font: every character is 6 px wide, lines are 9 px high. Measuring, cutting and
 word-wrapping are done for real; drawing records the text with its position on screen. */
public class Font {
	static final int CHAR_WIDTH = 6;
	public final int f_92710_ = 9;

	public int m_92895_(String text) { return text == null ? 0 : text.length() * CHAR_WIDTH; }
	public int m_92852_(FormattedText text) { return m_92895_(text.getString()); }
	public int m_92724_(FormattedCharSequence text) { return m_92895_(text.text()); }

	public String m_92834_(String text, int maxWidth) {
		return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth) / CHAR_WIDTH));
	}

	public FormattedText m_92854_(FormattedText text, int maxWidth) {
		return Component.m_237113_(m_92834_(text.getString(), maxWidth));
	}

	public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
		List<FormattedCharSequence> out = new ArrayList<>();
		for (String line : wrap(text.getString(), maxWidth)) out.add(FormattedCharSequence.of(line));
		return out;
	}

	/** Word-wraps plain text to maxWidth: breaks at newlines and spaces, cuts words too long. */
	public List<String> wrap(String text, int maxWidth) {
		List<String> out = new ArrayList<>();
		int fit = Math.max(1, maxWidth / CHAR_WIDTH);
		for (String rest : text.split("\n", -1)) {
			while (rest.length() > fit) {
				int cut = rest.lastIndexOf(' ', fit);
				if (cut <= 0) { out.add(rest.substring(0, fit)); rest = rest.substring(fit); }
				else { out.add(rest.substring(0, cut)); rest = rest.substring(cut + 1); }
			}
			out.add(rest);
		}
		return out;
	}

	/** Records the text at (x, y) through the matrix; returns the x where it ends. */
	public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
			MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
		if ((color & 0xFC000000) == 0) color |= 0xFF000000;
		Vector3f at = matrix.transformPosition(x, y, 0, new Vector3f());
		if (!text.isEmpty()) Recorder.text(text, at.x, at.y, color);
		return (int) x + m_92895_(text) + (shadow ? 1 : 0);
	}

	public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }
}
