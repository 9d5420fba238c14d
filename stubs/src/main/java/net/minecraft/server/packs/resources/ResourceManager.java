// Stand-in for Minecraft 1.20.1 (net.minecraft.server.packs.resources.ResourceManager): only what CalleMex calls.
package net.minecraft.server.packs.resources;

/** The game's resources; textures are handed it on load (the stand-in hands none). */
public interface ResourceManager {}
