// Stand-in for Minecraft 1.20.1 (net.minecraft.client.resources.sounds.SimpleSoundInstance): only what CalleMex calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance implements SoundInstance {
	private final ResourceLocation location;
	private final float volume, pitch;

	/**
	 * Only the location, volume and pitch are kept; unlike Minecraft's class, the source, random,
	 * looping, delay, attenuation, position and relative flag are dropped.
	 */
	public SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch, RandomSource random,
			boolean looping, int delay, Attenuation attenuation, double x, double y, double z, boolean relative) {
		this.location = location;
		this.volume = volume;
		this.pitch = pitch;
	}

	@Override
	public ResourceLocation getLocation() { return location; }

	@Override
	public float getVolume() { return volume; }

	@Override
	public float getPitch() { return pitch; }
}
