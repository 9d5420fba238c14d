// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.Tooltip): only what CalleMex calls.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** A widget's hover text, wrapped to 170 px as the game does. */
public class Tooltip {
	private final Component message;

	private Tooltip(Component message) { this.message = message; }

	public static Tooltip m_257550_(Component message) { return new Tooltip(message); }

	List<FormattedCharSequence> lines(Font font) { return font.m_92923_(message, 170); }
}
