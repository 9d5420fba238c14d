// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.recipebook.RecipeBookComponent): only what CalleMex calls.
package net.minecraft.client.gui.screens.recipebook;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.crafting.Recipe;

/** The recipe book panel left of a crafting window (147 px wide, closed by default): open, it
 pushes the window right and catches clicks on itself. No recipes are listed in the stand-in. */
public class RecipeBookComponent implements Renderable, GuiEventListener, NarratableEntry {
	static final ResourceLocation TEXTURE = new ResourceLocation("textures/gui/recipe_book.png");
	private int width, height, xOffset;
	private boolean visible, widthTooNarrow, focused;

	public void m_100309_(int width, int height, Minecraft minecraft, boolean widthTooNarrow, RecipeBookMenu<?> menu) {
		this.width = width;
		this.height = height;
		this.widthTooNarrow = widthTooNarrow;
		// Minecraft first reads visibility from the player's recipe book settings; this stub keeps
		// the field as it is.
		if (visible) m_181404_();
	}

	public void m_181404_() { xOffset = widthTooNarrow ? 0 : 86; }

	public int m_181401_(int width, int imageWidth) {
		return visible && !widthTooNarrow ? 177 + (width - imageWidth - 200) / 2 : (width - imageWidth) / 2;
	}

	public void m_100384_() {
		// Minecraft also saves this setting and tells the server; here only the field flips.
		visible = !visible;
		if (visible) m_181404_();
	}

	public boolean m_100385_() { return visible; }

	public void m_6904_(Slot slot) {}

	public void m_100386_() {}

	public void m_100387_() {}

	public void m_7262_(List<Recipe<?>> recipes) {}

	private int left() { return (width - 147) / 2 - xOffset; }
	private int top() { return (height - 166) / 2; }

	@Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		// Only the panel background is drawn; Minecraft adds tabs, a search box and recipe
		// buttons.
		if (visible) g.m_280218_(TEXTURE, left(), top(), 1, 1, 147, 166);
	}

	public void m_280545_(GuiGraphics g, int left, int top, int mouseX, int mouseY) {}

	public void m_280128_(GuiGraphics g, int left, int top, boolean big, float partialTick) {}

	@Override public boolean m_5953_(double mouseX, double mouseY) {
		return visible && mouseX >= left() && mouseX < left() + 147 && mouseY >= top() && mouseY < top() + 166;
	}

	@Override public boolean m_6375_(double mouseX, double mouseY, int button) { return m_5953_(mouseX, mouseY); }

	/** Whether a click lies off both the window and the open book. */
	public boolean m_100297_(double mouseX, double mouseY, int left, int top, int imageWidth, int imageHeight, int button) {
		// Unlike Minecraft, this ignores the window bounds and tests only the panel.
		return !m_5953_(mouseX, mouseY);
	}

	@Override public void m_93692_(boolean focused) { this.focused = focused; }
	@Override public boolean m_93696_() { return focused; }

	@Override public NarrationPriority m_142684_() { return visible ? NarrationPriority.HOVERED : NarrationPriority.NONE; }
	@Override public void m_142291_(NarrationElementOutput output) {}
}
