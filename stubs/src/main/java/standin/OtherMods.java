// Stand-in host glue: starts the client parts of the other mods (Curios, Inventory Tweaks) as FML would.
package standin;

import invtweaks.gui.InvTweaksButtonSort;
import net.minecraftforge.common.MinecraftForge;
import top.theillusivec4.curios.client.gui.CuriosButton;

/** Their handlers act only while ModList lists their mod, so registering them always is safe. */
public final class OtherMods {
	private OtherMods() {}

	public static void start() {
		MinecraftForge.EVENT_BUS.register(CuriosButton.class);
		MinecraftForge.EVENT_BUS.register(InvTweaksButtonSort.class);
	}
}
