// Stand-in for Minecraft 1.20.1 (net.minecraft.client.multiplayer.ServerData): only what CalleMex calls.
package net.minecraft.client.multiplayer;

public class ServerData {
	public String f_105362_;
	public String f_105363_;

	/**
	 * The real constructor also takes a LAN flag.
	 */
	public ServerData(String name, String ip) {
		f_105362_ = name;
		f_105363_ = ip;
	}
}
