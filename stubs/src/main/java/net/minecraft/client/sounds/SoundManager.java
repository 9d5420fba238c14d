// Stand-in for Minecraft 1.20.1 (net.minecraft.client.sounds.SoundManager): only what CalleMex calls.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

import standin.Recorder;

/** Plays nothing: records each sound with its volume and pitch. */
public class SoundManager {
	public void m_120367_(SoundInstance sound) {
		Recorder.sound(String.valueOf(sound.getLocation()), sound.getVolume(), sound.getPitch());
	}
}
