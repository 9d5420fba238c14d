// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.platform.Window): only what CalleMex calls.
package com.mojang.blaze3d.platform;

/** The game window; its size and GUI scale are set by the host. */
public class Window {
	public int width = 854, height = 480;
	public double guiScale = 2;

	public int m_85441_() { return width; }

	public int m_85442_() { return height; }

	public int m_85445_() { return (int) Math.ceil(width / guiScale); }

	public int m_85446_() { return (int) Math.ceil(height / guiScale); }
}
