// Stand-in for Minecraft 1.20.1 (net.minecraft.client.multiplayer.ClientLevel): only what CalleMex calls.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The level at the client: sky brightness from the time and weather, lightning flashes set by the host. */
public class ClientLevel extends Level {
	public int skyFlashTime;

	public ClientLevel(ResourceKey<Level> dimension) { super(dimension, true); }

	/** 1 at noon down to 0.2 at night; rain and thunder each take up to 5/16 of the daylight. */
	public float m_104805_(float partialTick) {
		double day = Math.max(0, Math.min(1, Math.cos(m_46942_(partialTick) * Math.PI * 2) * 2 + 0.5));
		day *= (1 - m_46722_(partialTick) * 5 / 16f) * (1 - m_46661_(partialTick) * 5 / 16f);
		return (float) (day * 0.8 + 0.2);
	}

	public int m_104819_() { return skyFlashTime; }
}
