/*
 * Plays the mod's device sounds (watch, belt, journal, alert) through the client sound manager.
 * Each public method picks one or two sounds and a base volume. The shared play path checks the
 * sound setting, scales the volume by the configured level and adds a small random pitch unless a
 * pitch is given.
 */
package dev.callemex.client;

import dev.callemex.ImmersionConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * A small shared voice so every device can clasp, open, and close with the same touch.
 */
public final class ImmersionSounds {

    /**
     * Each id lives in the "callemex" namespace, so the sound must be defined under that
     * namespace.
     */
    private static final ResourceLocation WATCH_RAISE = id("watch.raise");
    private static final ResourceLocation WATCH_CLASP = id("watch.clasp");
    private static final ResourceLocation WATCH_LOWER = id("watch.lower");
    private static final ResourceLocation BELT_LEATHER = id("belt.leather");
    private static final ResourceLocation BELT_BUCKLE = id("belt.buckle");
    private static final ResourceLocation JOURNAL_OPEN = id("journal.open");
    private static final ResourceLocation WATCH_ALERT = id("watch.alert");
    private static final ResourceLocation WATCH_ALERT_CLASSIC = id("watch.alert_classic");
    private static final ResourceLocation JOURNAL_COVER = id("journal.cover");
    private static final ResourceLocation JOURNAL_CLOSE = id("journal.close");

    /**
     * Used both for the pitch jitter and as the random source handed to each sound instance.
     */
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    private ImmersionSounds() {}

    private static ResourceLocation id(String path) {
        return new ResourceLocation("callemex", path);
    }

    public static void watch(boolean opened) {
        // Opening plays two sounds in the same call, so they overlap; closing plays one.
        if (opened) {
            play(WATCH_RAISE, 1.0F);
            play(WATCH_CLASP, 1.0F);
        } else {
            play(WATCH_LOWER, 1.0F);
        }
    }

    /** The wrist alert at fixed pitch; classic picks the alternate sound. */
    public static void alert(boolean classic) {
        play(classic ? WATCH_ALERT_CLASSIC : WATCH_ALERT, 1.0F, 1.0F);
    }

    public static void belt(boolean opened) {
        // Closing plays both sounds a little quieter than opening, at 0.85 and 0.8 of the base
        // volume.
        play(BELT_BUCKLE, opened ? 1.0F : 0.85F);
        play(BELT_LEATHER, opened ? 1.0F : 0.8F);
    }

    public static void journal(boolean opened) {
        if (opened) {
            play(JOURNAL_COVER, 1.0F);
            play(JOURNAL_OPEN, 1.0F);
        } else {
            play(JOURNAL_CLOSE, 1.0F);
        }
    }

    private static void play(ResourceLocation id, float baseVolume) {
        // The pitch falls in [0.96, 1.04). A random draw of 0.5 gives 0.96 + 0.04 = 1.0.
        play(id, baseVolume, 0.96F + RANDOM.m_188501_() * 0.08F);
    }

    private static void play(ResourceLocation id, float baseVolume, float pitch) {
        if (!ImmersionConfig.on(ImmersionConfig.SOUNDS)) return;
        // Example: a base of 0.85 with a configured volume of 0.5 plays at 0.425. At zero the
        // sound is skipped.
        float volume = baseVolume * (float) ImmersionConfig.get(ImmersionConfig.SOUND_VOLUME);
        if (volume <= 0.001F) return;
        // The sound does not loop, has no delay and no attenuation, and is positioned relative to
        // the listener at 0,0,0, so it plays at the same loudness wherever the player stands.
        Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(
                id, SoundSource.PLAYERS, volume, pitch, RANDOM, false, 0,
                SoundInstance.Attenuation.NONE, 0.0, 0.0, 0.0, true));
    }
}
