// Stand-in for Minecraft 1.20.1 (net.minecraft.world.effect.MobEffectCategory): only what CalleMex calls.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
