// Stand-in for Forge 47 (net.minecraftforge.client.ConfigScreenHandler): only what CalleMex calls.
package net.minecraftforge.client;

import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.fml.IExtensionPoint;

public final class ConfigScreenHandler {
	private ConfigScreenHandler() {}

	/** The mods list's "Config" button: builds the mod's config screen over the parent screen. */
	public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction)
		implements IExtensionPoint<ConfigScreenFactory> {}
}
