// Stand-in for Forge 47 FML (net.minecraftforge.fml.ModLoadingContext): only what CalleMex calls.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLEnvironment;

/** Per-mod loading state: extension points and configs, kept for the host to read back. */
public final class ModLoadingContext {
	private static final Map<String, ModLoadingContext> CONTEXTS = new LinkedHashMap<>();
	private static String active = "minecraft";

	public final String modId;
	private final Map<Class<?>, Supplier<?>> extensions = new HashMap<>();
	public final List<ModConfig> configs = new ArrayList<>();

	private ModLoadingContext(String modId) { this.modId = modId; }

	/** The context of the mod being constructed. */
	public static ModLoadingContext get() { return of(active); }

	public static ModLoadingContext of(String modId) {
		return CONTEXTS.computeIfAbsent(modId, ModLoadingContext::new);
	}

	/** Host side: forgets every mod's context (a new game starts). */
	public static void reset() {
		CONTEXTS.clear();
		active = "minecraft";
	}

	/** Host side: which mod is being constructed, or whose bus events are posted, now. */
	public static void setActive(String modId) { active = modId; }

	/** Host side: constructs a {@code @Mod} class as FML does; its id stays the active mod. */
	public static <M> M construct(Class<M> modClass) {
		setActive(modClass.getAnnotation(Mod.class).value());
		try {
			return modClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Failed to construct mod " + modClass.getName(), e.getCause() != null ? e.getCause() : e);
		}
	}

	public <T extends Record & IExtensionPoint<T>> void registerExtensionPoint(Class<? extends IExtensionPoint<T>> point, Supplier<T> extension) {
		extensions.put(point, extension);
	}

	/** Host side: the registered extension, or null. */
	public <T> T extension(Class<T> point) {
		Supplier<?> s = extensions.get(point);
		return s == null ? null : point.cast(s.get());
	}

	/** A CLIENT config is read only on the client, as FML does; the others always. */
	public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
		ModConfig config = new ModConfig(type, spec, modId);
		configs.add(config);
		// Loads at once, SERVER configs included; FML loads configs later, and SERVER ones only
		// when a server starts, from the world's serverconfig folder.
		if (type != ModConfig.Type.CLIENT || FMLEnvironment.dist == Dist.CLIENT) config.load();
	}
}
