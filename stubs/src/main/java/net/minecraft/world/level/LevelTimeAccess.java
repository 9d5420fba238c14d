// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.LevelTimeAccess): only what CalleMex calls.
package net.minecraft.world.level;

public interface LevelTimeAccess extends LevelReader {
	int m_46941_();
	float m_46942_(float partialTick);
}
