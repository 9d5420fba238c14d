// Stand-in for Minecraft 1.20.1 (net.minecraft.core.registries.BuiltInRegistries): only what CalleMex calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
	public static final Registry<MobEffect> f_256974_ = new Registry<>();
	/** The items the stand-in knows (see Items). */
	public static final Registry<Item> ITEM = new Registry<>();

	static {
		// Loading the holders fills the registries whichever class is touched first.
		load(MobEffects.class);
		load(Items.class);
	}

	private static void load(Class<?> holder) {
		try { Class.forName(holder.getName(), true, holder.getClassLoader()); }
		catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
	}

	private BuiltInRegistries() {}
}
