// Stand-in for Minecraft 1.20.1 (net.minecraft.Util): only what CalleMex calls.
package net.minecraft;

import java.util.function.LongSupplier;
import net.minecraft.resources.ResourceLocation;

public final class Util {
	/** Nanosecond clock; the host may replace it to drive time-based animations. */
	public static LongSupplier timeSource = System::nanoTime;

	private Util() {}

	public static String m_137492_(String type, ResourceLocation id) {
		return id == null ? type + ".unregistered_sadface" : type + "." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
	}

	public static long m_137550_() { return timeSource.getAsLong() / 1000000L; }
}
