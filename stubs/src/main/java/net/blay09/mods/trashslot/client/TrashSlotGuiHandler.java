// Stand-in for Trash Slot (net.blay09.mods.trashslot.client.TrashSlotGuiHandler): the bin CalleMex finds by reflection.
package net.blay09.mods.trashslot.client;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.fml.ModList;

public final class TrashSlotGuiHandler {
	private TrashSlotGuiHandler() {}

	/** The bin: one slot keeping the last deleted stack. */
	private static final Slot TRASH = new Slot(new SimpleContainer(1), 0, 0, 0);

	private static boolean loaded() { return ModList.get().isLoaded("trashslot"); }

	/** The bin of the open screen (here the bin slot itself), or null where none is shown. */
	public static Object getTrashSlotComponent() { return loaded() ? TRASH : null; }

	public static Slot getTrashSlot() { return loaded() ? TRASH : null; }
}
