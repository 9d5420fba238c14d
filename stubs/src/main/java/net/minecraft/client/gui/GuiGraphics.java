// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.GuiGraphics): only what CalleMex calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

import standin.Recorder;

/** The GUI's drawing surface: nothing is drawn, but texts (at their place on screen through the
 pose), quads (per texture, or "fill" for plain colour) and items are recorded. */
public class GuiGraphics {
	private final Minecraft minecraft;
	private final MultiBufferSource.BufferSource buffers;
	private final PoseStack pose = new PoseStack();

	public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource buffers) {
		this.minecraft = minecraft;
		this.buffers = buffers;
	}

	public int m_280182_() { return minecraft.m_91268_().m_85445_(); }
	public int m_280206_() { return minecraft.m_91268_().m_85446_(); }
	public PoseStack m_280168_() { return pose; }
	public MultiBufferSource.BufferSource m_280091_() { return buffers; }
	public void m_280262_() { buffers.m_109911_(); }

	public void m_280246_(float r, float g, float b, float a) {
		m_280262_();
		RenderSystem.setShaderColor(r, g, b, a);
	}

	/**
	 * Each fill or blit records one quad under its texture, or "fill", and a zero-size one records
	 * nothing; Minecraft draws them.
	 */
	private void quad(String what, int x1, int y1, int x2, int y2) {
		if (x1 != x2 && y1 != y2) Recorder.quad(what);
	}

	public void m_280509_(int x1, int y1, int x2, int y2, int color) { quad("fill", x1, y1, x2, y2); }
	public void m_280024_(int x1, int y1, int x2, int y2, int top, int bottom) { quad("fill", x1, y1, x2, y2); }

	public void m_280218_(ResourceLocation tex, int x, int y, int u, int v, int w, int h) {
		quad(tex.toString(), x, y, x + w, y + h);
	}

	public void m_280163_(ResourceLocation tex, int x, int y, float u, float v, int w, int h, int texW, int texH) {
		quad(tex.toString(), x, y, x + w, y + h);
	}

	public void m_280411_(ResourceLocation tex, int x, int y, int w, int h, float u, float v, int uw, int vh,
			int texW, int texH) {
		quad(tex.toString(), x, y, x + w, y + h);
	}

	public void m_280565_(int x, int y, int z, int w, int h, TextureAtlasSprite sprite, float r, float g, float b, float a) {
		quad(sprite.m_247685_().toString(), x, y, x + w, y + h);
	}

	private int text(Font font, String text, int x, int y, int color, boolean shadow) {
		return font.m_271703_(text, x, y, color, shadow, pose.m_85850_().m_252922_(), buffers,
				Font.DisplayMode.NORMAL, 0, 0xF000F0);
	}

	public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
		return text == null ? 0 : text(font, text, x, y, color, shadow);
	}

	public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
		return text(font, text.getString(), x, y, color, shadow);
	}

	public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
		return text(font, text.text(), x, y, color, shadow);
	}

	public void m_280653_(Font font, Component text, int x, int y, int color) {
		String s = text.getString();
		text(font, s, x - font.m_92895_(s) / 2, y, color, true);
	}

	/**
	 * Records the stack's name, count and screen position, where Minecraft renders the item model.
	 */
	private void item(ItemStack stack, int x, int y) {
		if (stack.m_41619_()) return;
		Vector3f at = pose.m_85850_().m_252922_().transformPosition(x, y, 0, new Vector3f());
		Recorder.item(stack.m_41786_().getString(), stack.m_41613_(), at.x, at.y);
	}

	public void m_280480_(ItemStack stack, int x, int y) { item(stack, x, y); }
	public void m_280256_(ItemStack stack, int x, int y, int seed) { item(stack, x, y); }

	/** The stack count (when not 1) at the slot's lower right, and the durability bar. */
	public void m_280370_(Font font, ItemStack stack, int x, int y) {
		if (stack.m_41619_()) return;
		pose.m_85836_();
		pose.m_252880_(0, 0, 200);
		if (stack.m_41613_() != 1) {
			String count = String.valueOf(stack.m_41613_());
			text(font, count, x + 19 - 2 - font.m_92895_(count), y + 6 + 3, 0xFFFFFF, true);
		}
		// Minecraft also draws the item cooldown overlay here; this stub leaves it out.
		if (stack.m_150947_()) {
			m_280509_(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
			m_280509_(x + 2, y + 13, x + 2 + stack.m_150948_(), y + 14, stack.m_150949_() | 0xFF000000);
		}
		pose.m_85849_();
	}

	/** A tooltip box with its lines beside the mouse, above everything else. */
	private void tooltip(Font font, List<String> lines, int x, int y) {
		if (lines.isEmpty()) return;
		pose.m_85836_();
		pose.m_252880_(0, 0, 400);
		int w = 0;
		for (String l : lines) w = Math.max(w, font.m_92895_(l));
		// The box always sits at mouse +12, −12 with a plain fill; Minecraft moves tooltips that
		// would leave the screen and draws a gradient border.
		int tx = x + 12, ty = y - 12;
		m_280509_(tx - 3, ty - 3, tx + w + 3, ty + lines.size() * 10 + 1, 0xF0100010);
		for (String l : lines) {
			text(font, l, tx, ty, 0xFFFFFFFF, true);
			ty += 10;
		}
		pose.m_85849_();
	}

	public void m_280153_(Font font, ItemStack stack, int x, int y) {
		// Only the hover name is shown, where Minecraft lists the item's whole tooltip.
		tooltip(font, List.of(stack.m_41786_().getString()), x, y);
	}

	public void m_280245_(Font font, List<FormattedCharSequence> lines, int x, int y) {
		List<String> plain = new ArrayList<>();
		for (FormattedCharSequence l : lines) plain.add(l.text());
		tooltip(font, plain, x, y);
	}

	public void m_280557_(Font font, Component text, int x, int y) {
		tooltip(font, List.of(text.getString()), x, y);
	}
}
