// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.inventory.InventoryScreen): only what CalleMex calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;

import standin.Recorder;

/** The player's own inventory: the paper doll, the 2x2 crafting grid and the recipe book beside. */
public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {
	static final ResourceLocation INVENTORY = new ResourceLocation("textures/gui/container/inventory.png");
	private final RecipeBookComponent f_98833_ = new RecipeBookComponent();
	private boolean widthTooNarrow;

	public InventoryScreen(Player player) {
		super(player.f_36095_, player.m_150109_(), Component.m_237115_("container.crafting"));
		titleLabelX = 97;
	}

	public RecipeBookComponent m_5564_() { return f_98833_; }

	@Override protected void m_7856_() {
		// Minecraft's init also adds the recipe book toggle button, which this stub never creates.
		super.m_7856_();
		widthTooNarrow = f_96543_ < 379;
		f_98833_.m_100309_(f_96543_, f_96544_, f_96541_, widthTooNarrow, f_97732_);
		f_97735_ = f_98833_.m_181401_(f_96543_, f_97726_);
		addWidget(f_98833_);
	}

	@Override protected void m_181908_() { f_98833_.m_100386_(); }

	@Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		m_280273_(g);
		// Minecraft draws only background and book when the open book is too narrow; this stub
		// always draws the whole screen.
		super.m_88315_(g, mouseX, mouseY, partialTick);
		f_98833_.m_88315_(g, mouseX, mouseY, partialTick);
		f_98833_.m_280128_(g, f_97735_, f_97736_, false, partialTick);
		m_280072_(g, mouseX, mouseY);
		f_98833_.m_280545_(g, f_97735_, f_97736_, mouseX, mouseY);
	}

	@Override protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
		g.m_280218_(INVENTORY, f_97735_, f_97736_, 0, 0, f_97726_, imageHeight);
		m_274545_(g, f_97735_ + 51, f_97736_ + 75, 30, f_97735_ + 51 - mouseX, f_97736_ + 75 - 50 - mouseY,
				f_96541_.f_91074_);
	}

	/** The entity drawn standing at (x, y), looking toward the mouse offsets. */
	public static void m_274545_(GuiGraphics g, int x, int y, int scale, float lookX, float lookY, LivingEntity entity) {
		// Minecraft renders the entity model here; this stub only records one "entity" quad.
		if (entity != null) Recorder.quad("entity");
	}

	@Override protected boolean m_7467_(double mouseX, double mouseY, int left, int top, int button) {
		boolean outside = super.m_7467_(mouseX, mouseY, left, top, button);
		return outside && f_98833_.m_100297_(mouseX, mouseY, left, top, f_97726_, imageHeight, button);
	}

	@Override protected void slotClicked(Slot slot, int slotId, int button, ClickType type) {
		super.slotClicked(slot, slotId, button, type);
		f_98833_.m_6904_(slot);
	}
}
