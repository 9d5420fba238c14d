// Stand-in for Forge 47 EventBus (net.minecraftforge.eventbus.api.EventPriority): only what CalleMex calls.
package net.minecraftforge.eventbus.api;

/** Listeners run from HIGHEST to LOWEST. */
public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
