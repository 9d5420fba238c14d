// Stand-in for Punchy (punchy.client.render.PunchyArmRenderer): the first-person arm switch.
package punchy.client.render;

public final class PunchyArmRenderer {
	private PunchyArmRenderer() {}

	/** Whether Punchy's first-person arms are hidden; the host reads it. */
	public static boolean firstPersonHidden;

	public static void setFirstPersonHidden(boolean hidden) { firstPersonHidden = hidden; }
}
