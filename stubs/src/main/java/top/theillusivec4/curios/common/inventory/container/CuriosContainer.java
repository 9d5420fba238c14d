// Stand-in for Curios (top.theillusivec4.curios.common.inventory.container.CuriosContainer): the inventory plus curio slots.
package top.theillusivec4.curios.common.inventory.container;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;

/** The player's inventory menu with the curio slots after its 46 own slots. */
public class CuriosContainer extends InventoryMenu {
	/** How many curio slots a player has. */
	public static final int SLOTS = 4;
	private static final Map<UUID, SimpleContainer> CURIOS = new HashMap<>();

	public CuriosContainer(Player player) {
		super(player.m_150109_(), true, player);
		SimpleContainer curios = curios(player);
		// Always four slots here; Curios sizes its slots by registered slot type.
		for (int i = 0; i < SLOTS; i++) m_38897_(new Slot(curios, i, -18, 8 + i * 18));
	}

	/** Host side: a player's curio items, kept across screens. */
	public static SimpleContainer curios(Player player) {
		return CURIOS.computeIfAbsent(player.m_20148_(), u -> new SimpleContainer(SLOTS));
	}
}
