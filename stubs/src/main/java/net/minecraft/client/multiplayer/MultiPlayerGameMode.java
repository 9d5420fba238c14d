// Stand-in for Minecraft 1.20.1 (net.minecraft.client.multiplayer.MultiPlayerGameMode): only what CalleMex calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;

import standin.Recorder;

/** The client's game-mode controller; the game mode is the local player's. */
public class MultiPlayerGameMode {
	public boolean m_105290_() {
		Player player = Minecraft.m_91087_().f_91074_;
		return player != null && player.m_7500_();
	}

	/** Clicks the slot of the player's open menu, as the server will too. */
	public void m_171799_(int containerId, int slot, int button, ClickType type, Player player) {
		AbstractContainerMenu menu = player.f_36096_;
		if (menu.f_38840_ != containerId) return;
		menu.m_150399_(slot, button, type, player);
		Recorder.packet("to-server: ServerboundContainerClickPacket");
	}

	/** Creative: tells the server what the slot now holds. */
	public void m_105241_(ItemStack stack, int slot) {
		// Recorded even outside creative, where the real method sends nothing.
		Recorder.packet("to-server: ServerboundSetCreativeModeSlotPacket");
	}
}
