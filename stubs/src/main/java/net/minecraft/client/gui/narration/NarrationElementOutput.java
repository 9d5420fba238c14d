// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.narration.NarrationElementOutput): only what CalleMex calls.
package net.minecraft.client.gui.narration;

/** Where narration text would go; nothing narrates in the stand-in. */
public interface NarrationElementOutput {
}
