/*
 * Blends or scales packed RGB colours channel by channel, always returning a colour with a zero
 * top byte so callers can OR in their own alpha.
 */
package dev.callemex.client.wrist;

import net.minecraft.util.Mth;

/** Colour helpers shared by the device faces. */
public final class DeviceColors {

    private DeviceColors() {}

    /**
     * t is clamped to 0..1 and each channel result is truncated, so lerp(0x000000, 0xFF0000, 0.5f)
     * gives 0x7F0000.
     */
    public static int lerp(int a, int b, float t) {
        t = Mth.m_14036_(t, 0f, 1f);
        int r = (int) Mth.m_14179_(t, a >> 16 & 0xFF, b >> 16 & 0xFF);
        int g = (int) Mth.m_14179_(t, a >> 8 & 0xFF, b >> 8 & 0xFF);
        int bl = (int) Mth.m_14179_(t, a & 0xFF, b & 0xFF);
        return r << 16 | g << 8 | bl;
    }

    /**
     * Factors above 1 brighten, with each channel capped at 255.
     */
    public static int shade(int rgb, float f) {
        int r = Mth.m_14045_((int) ((rgb >> 16 & 0xFF) * f), 0, 255);
        int g = Mth.m_14045_((int) ((rgb >> 8 & 0xFF) * f), 0, 255);
        int b = Mth.m_14045_((int) ((rgb & 0xFF) * f), 0, 255);
        return r << 16 | g << 8 | b;
    }
}
