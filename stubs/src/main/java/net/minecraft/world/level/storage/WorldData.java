// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.storage.WorldData): only what CalleMex calls.
package net.minecraft.world.level.storage;

public interface WorldData {
	String m_5462_();
}
