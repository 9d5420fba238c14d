// Stand-in for Forge 47 (net.minecraftforge.network.NetworkDirection): only what CalleMex calls.
package net.minecraftforge.network;

public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
