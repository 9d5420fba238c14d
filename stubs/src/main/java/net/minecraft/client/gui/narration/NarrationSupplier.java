// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.narration.NarrationSupplier): only what CalleMex calls.
package net.minecraft.client.gui.narration;

public interface NarrationSupplier {
	void m_142291_(NarrationElementOutput output);
}
