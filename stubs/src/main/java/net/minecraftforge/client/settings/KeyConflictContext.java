// Stand-in for Forge 47 (net.minecraftforge.client.settings.KeyConflictContext): only what CalleMex calls.
package net.minecraftforge.client.settings;

/** IN_GAME keys act only while no screen is open; UNIVERSAL keys always. */
public enum KeyConflictContext { UNIVERSAL, IN_GAME }
