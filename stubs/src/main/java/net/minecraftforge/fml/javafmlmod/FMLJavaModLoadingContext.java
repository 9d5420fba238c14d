// Stand-in for Forge 47 FML (net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext): only what CalleMex calls.
package net.minecraftforge.fml.javafmlmod;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;

/** Each mod's own event bus, where the registration events are posted. */
public final class FMLJavaModLoadingContext {
	private static final Map<String, FMLJavaModLoadingContext> CONTEXTS = new HashMap<>();

	private final IEventBus modEventBus = new EventBus();

	/** The context of the mod being constructed. */
	public static FMLJavaModLoadingContext get() { return of(ModLoadingContext.get().modId); }

	/** Host side: a mod's context, e.g. to post registration events on its bus. */
	public static FMLJavaModLoadingContext of(String modId) {
		return CONTEXTS.computeIfAbsent(modId, k -> new FMLJavaModLoadingContext());
	}

	/** Host side: forgets every mod's bus (a new game starts). */
	public static void reset() { CONTEXTS.clear(); }

	public IEventBus getModEventBus() { return modEventBus; }
}
