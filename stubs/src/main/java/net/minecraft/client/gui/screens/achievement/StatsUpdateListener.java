// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.achievement.StatsUpdateListener): only what CalleMex calls.
package net.minecraft.client.gui.screens.achievement;

/** Told when the server's statistics arrive. */
public interface StatsUpdateListener {
	/** The loading animation: a big O running along six small ones. */
	String[] f_97124_ = {"oooooo", "Oooooo", "oOoooo", "ooOooo", "oooOoo", "ooooOo", "oooooO"};

	void m_7819_();
}
