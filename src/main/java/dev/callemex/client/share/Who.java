/*
 * Stat queries for any player: the local player's values come live from its own player object,
 * while other players' values come from the Gear record that SharedGear last received for them.
 * When no record is held, each getter falls back to a fixed default.
 */
package dev.callemex.client.share;

import dev.callemex.net.GearNet;

import java.util.Collection;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

/** Player stats from the player itself for the local one, from {@link SharedGear} for others. */
public final class Who {
    private Who() {}

    public static int food(Player player) {
        if (SharedGear.own(player)) {
            return player.m_36324_().m_38702_();
        }
        SharedGear.Gear gear = SharedGear.of(player);
        // A player with no received record reads as full food, 20, the same as a fresh Gear.
        return gear != null ? gear.food : 20;
    }

    public static float saturation(Player player) {
        if (SharedGear.own(player)) {
            return player.m_36324_().m_38722_();
        }
        SharedGear.Gear gear = SharedGear.of(player);
        // Without a record, saturation reads 0, whereas a fresh Gear starts at 5.
        return gear != null ? gear.saturation : 0f;
    }

    public static int level(Player player) {
        if (SharedGear.own(player)) {
            return player.f_36078_;
        }
        SharedGear.Gear gear = SharedGear.of(player);
        return gear != null ? gear.level : 0;
    }

    public static float progress(Player player) {
        if (SharedGear.own(player)) {
            return player.f_36080_;
        }
        SharedGear.Gear gear = SharedGear.of(player);
        return gear != null ? gear.progress : 0f;
    }

    public static Collection<MobEffectInstance> effects(Player player) {
        if (SharedGear.own(player)) {
            return player.m_21220_();
        }
        SharedGear.Gear gear = SharedGear.of(player);
        // effectInstances builds new instances on each call and skips ids that GearNet.effect
        // cannot resolve.
        return gear != null ? gear.effectInstances() : List.of();
    }

    public static boolean hasEffect(Player player, MobEffect effect) {
        if (SharedGear.own(player)) {
            return player.m_21023_(effect);
        }
        SharedGear.Gear gear = SharedGear.of(player);
        if (gear == null) {
            return false;
        }
        // An entry still counts after its local countdown reaches 0, because Gear.tick stops the
        // count at 0 and never removes the entry.
        for (int[] entry : gear.effects) {
            if (GearNet.effect(entry[0]) == effect) {
                return true;
            }
        }
        return false;
    }
}
