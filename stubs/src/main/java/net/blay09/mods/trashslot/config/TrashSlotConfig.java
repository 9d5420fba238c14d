// Stand-in for Trash Slot (net.blay09.mods.trashslot.config.TrashSlotConfig): only the deletion provider.
package net.blay09.mods.trashslot.config;

import net.blay09.mods.trashslot.client.deletion.DefaultDeletionProvider;
import net.minecraftforge.fml.ModList;

public final class TrashSlotConfig {
	private TrashSlotConfig() {}

	private static final DefaultDeletionProvider PROVIDER = new DefaultDeletionProvider();

	public static DefaultDeletionProvider getDeletionProvider() {
		return ModList.get().isLoaded("trashslot") ? PROVIDER : null;
	}
}
