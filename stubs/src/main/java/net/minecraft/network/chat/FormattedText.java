// Stand-in for Minecraft 1.20.1 (net.minecraft.network.chat.FormattedText): only what CalleMex calls.
package net.minecraft.network.chat;

public interface FormattedText {
	String getString();
}
