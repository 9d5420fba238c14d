// Stand-in for Minecraft 1.20.1 (net.minecraft.client.resources.sounds.SoundInstance): only what CalleMex calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
	ResourceLocation getLocation();

	float getVolume();

	float getPitch();

	enum Attenuation { NONE, LINEAR }
}
