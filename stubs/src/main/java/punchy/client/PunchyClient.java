// Stand-in for Punchy (punchy.client.PunchyClient): the off-hand render switch CalleMex's mixin overrides.
package punchy.client;

import net.minecraft.world.entity.player.Player;

public final class PunchyClient {
	private PunchyClient() {}

	/** Host side: Punchy's own answer. */
	public static boolean suppressOffhand;

	/** Target of PunchyOffhandMixin (not woven in the stand-in). */
	public static boolean shouldSuppressOffhandRender(Player player) { return suppressOffhand; }
}
