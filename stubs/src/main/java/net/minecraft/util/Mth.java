// Stand-in for Minecraft 1.20.1 (net.minecraft.util.Mth): only what CalleMex calls.
package net.minecraft.util;

public final class Mth {
	private Mth() {}

	/**
	 * This uses exact Math.sin and Math.cos, while the game reads a precomputed table, so results
	 * can differ slightly from the game's.
	 */
	public static float m_14031_(float rad) { return (float) Math.sin(rad); }
	public static float m_14089_(float rad) { return (float) Math.cos(rad); }
	public static float m_14116_(float v) { return (float) Math.sqrt(v); }
	public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
	public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
	public static int m_14107_(double v) { return (int) Math.floor(v); }
	public static int m_14143_(float v) { return (int) Math.floor(v); }
	public static int m_14167_(float v) { return (int) Math.ceil(v); }
	public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }

	public static double m_14175_(double deg) {
		double d = deg % 360.0;
		if (d >= 180.0) d -= 360.0;
		if (d < -180.0) d += 360.0;
		return d;
	}

	/** HSV (each 0..1) to packed RGB. */
	public static int m_14169_(float hue, float sat, float val) {
		int h = (int) (hue * 6.0F) % 6;
		float f = hue * 6.0F - (float) Math.floor(hue * 6.0F);
		float p = val * (1 - sat), q = val * (1 - f * sat), t = val * (1 - (1 - f) * sat);
		float[] rgb = switch (h) {
			case 0 -> new float[]{val, t, p};
			case 1 -> new float[]{q, val, p};
			case 2 -> new float[]{p, val, t};
			case 3 -> new float[]{p, q, val};
			case 4 -> new float[]{t, p, val};
			default -> new float[]{val, p, q};
		};
		return m_14045_((int) (rgb[0] * 255), 0, 255) << 16 | m_14045_((int) (rgb[1] * 255), 0, 255) << 8 | m_14045_((int) (rgb[2] * 255), 0, 255);
	}
}
