// Stand-in for Curios (top.theillusivec4.curios.client.gui.CuriosButton): the button between inventory and curios.
package top.theillusivec4.curios.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Pressed on the inventory it opens the curios screen; pressed there it goes back. */
public class CuriosButton extends Button {
	public CuriosButton(int x, int y) {
		super(x, y, 10, 10, Component.m_237113_("Curios"), b -> toggle());
	}

	/**
	 * Only swaps screens on the client; Curios also tells the server by packet.
	 */
	private static void toggle() {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ == null) return;
		if (mc.f_91080_ instanceof CuriosScreen) {
			mc.f_91074_.m_6915_();
			mc.m_91152_(new InventoryScreen(mc.f_91074_));
		} else mc.m_91152_(new CuriosScreen(mc.f_91074_));
	}

	/** Curios adds its button to the inventory and to its own screen. */
	@SubscribeEvent
	public static void onInitPost(ScreenEvent.Init.Post e) {
		if (e.getScreen() instanceof InventoryScreen || e.getScreen() instanceof CuriosScreen) {
			AbstractContainerScreen<?> s = (AbstractContainerScreen<?>) e.getScreen();
			e.addListener(new CuriosButton(s.getGuiLeft() + 26, s.getGuiTop() + 67));
		}
	}
}
