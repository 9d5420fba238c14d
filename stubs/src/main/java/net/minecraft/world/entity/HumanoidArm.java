// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.HumanoidArm): only what CalleMex calls.
package net.minecraft.world.entity;

public enum HumanoidArm {
	LEFT, RIGHT;

	public HumanoidArm m_20828_() { return this == LEFT ? RIGHT : LEFT; }
}
