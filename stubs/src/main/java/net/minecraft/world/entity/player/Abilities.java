// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.player.Abilities): only what CalleMex calls.
package net.minecraft.world.entity.player;

public class Abilities {
	/** Instant building, as in creative mode (the host sets it with the game mode). */
	public boolean f_35937_;
}
