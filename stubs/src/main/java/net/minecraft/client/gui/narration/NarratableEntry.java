// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.narration.NarratableEntry): only what CalleMex calls.
package net.minecraft.client.gui.narration;

public interface NarratableEntry extends NarrationSupplier {
	NarrationPriority m_142684_();

	enum NarrationPriority { NONE, HOVERED, FOCUSED }
}
