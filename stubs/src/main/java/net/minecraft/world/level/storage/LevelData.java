// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.storage.LevelData): only what CalleMex calls.
package net.minecraft.world.level.storage;

public interface LevelData {
	boolean m_5466_();
}
