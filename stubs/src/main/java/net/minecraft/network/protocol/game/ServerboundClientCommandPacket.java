// Stand-in for Minecraft 1.20.1 (net.minecraft.network.protocol.game.ServerboundClientCommandPacket): only what CalleMex calls.
package net.minecraft.network.protocol.game;

/** Client asks the server to respawn it or to send its statistics. */
public class ServerboundClientCommandPacket {
	/**
	 * The game's enum also has PERFORM_RESPAWN.
	 */
	public enum Action { REQUEST_STATS }

	/** Host side: what was asked. */
	public final Action action;

	public ServerboundClientCommandPacket(Action action) { this.action = action; }
}
