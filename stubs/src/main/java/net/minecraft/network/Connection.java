// Stand-in for Minecraft 1.20.1 (net.minecraft.network.Connection): only what CalleMex calls.
package net.minecraft.network;

/** One end of a client-server link. Which channels the far end has is the host's SimpleChannel.transport. */
public class Connection {
}
