// Stand-in host glue: starts the client parts of the other mods (Curios, Inventory Tweaks, LSO's HUD and canteen) as FML would.
package standin;

import invtweaks.gui.InvTweaksButtonSort;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import sfiomn.legendarysurvivaloverhaul.registry.ItemRegistry;
import top.theillusivec4.curios.client.gui.CuriosButton;

/** Each mod's part starts only when ModList lists the mod. */
public final class OtherMods {
	private OtherMods() {}

	public static void start() {
		if (ModList.get().isLoaded("curios")) MinecraftForge.EVENT_BUS.register(CuriosButton.class);
		if (ModList.get().isLoaded("invtweaks")) MinecraftForge.EVENT_BUS.register(InvTweaksButtonSort.class);
		if (ModList.get().isLoaded("legendarysurvivaloverhaul")) ItemRegistry.register();
	}

	/** Legendary Survival Overhaul's HUD overlays (drawing nothing here), when it is listed. */
	public static void overlays(RegisterGuiOverlaysEvent event) {
		if (!ModList.get().isLoaded("legendarysurvivaloverhaul")) return;
		ModLoadingContext.setActive("legendarysurvivaloverhaul");
		for (String id : new String[] { "thirst", "temperature", "wetness", "body_damage", "health_overhaul", "cold_hunger" })
			event.registerAbove(VanillaGuiOverlay.FOOD_LEVEL.id(), id, (gui, g, pt, w, h) -> {});
		ModLoadingContext.setActive(GameHost.MOD_ID);
	}
}
