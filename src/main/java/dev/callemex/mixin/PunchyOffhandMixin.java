/*
 * Forces the target's shouldSuppressOffhandRender to answer true while PunchyCompat reports the
 * off-hand as taken. Otherwise the method's own result stands.
 */
package dev.callemex.mixin;

import dev.callemex.client.compat.PunchyCompat;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Tells Punchy to suppress its off-hand render while the off-hand is taken by
 * CalleMex gear.
 */
@Pseudo
@Mixin(targets = "punchy.client.PunchyClient", remap = false)
public abstract class PunchyOffhandMixin {
    @Inject(method = "shouldSuppressOffhandRender", at = @At("HEAD"), cancellable = true,
            remap = false, require = 0)
    private static void callemex$watchHand(Player player,
                                              CallbackInfoReturnable<Boolean> callback) {
        if (PunchyCompat.offhandTaken()) {
            // Setting a return value on a cancellable callback also ends the method at its head.
            // The false case never writes a value, so this can only add suppression, never remove
            // it.
            callback.setReturnValue(true);
        }
    }
}
