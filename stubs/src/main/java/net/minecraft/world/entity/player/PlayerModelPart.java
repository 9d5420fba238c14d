// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.player.PlayerModelPart): only what CalleMex calls.
package net.minecraft.world.entity.player;

public enum PlayerModelPart {
	CAPE, JACKET, LEFT_SLEEVE, RIGHT_SLEEVE, LEFT_PANTS_LEG, RIGHT_PANTS_LEG, HAT;

	public int m_36445_() { return 1 << ordinal(); }
}
