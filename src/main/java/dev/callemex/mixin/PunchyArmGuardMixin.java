/*
 * Cancels the target's applyGeoArmToPlayer before it runs whenever the player arm part carries a
 * gear pose, so the arm keeps that pose. Before cancelling, it releases the part through
 * PunchyCompat; if the part carries no pose, Punchy's method runs unchanged.
 */
package dev.callemex.mixin;

import dev.callemex.client.compat.PunchyCompat;
import dev.callemex.client.share.GearPoses;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.HumanoidArm;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps Punchy's third-person arm assignment away from parts carrying an
 * CalleMex gear pose.
 */
@Pseudo
@Mixin(targets = "punchy.client.render.PunchyArmRenderer", remap = false)
public abstract class PunchyArmGuardMixin {
    @Inject(method = "applyGeoArmToPlayer", at = @At("HEAD"), cancellable = true,
            remap = false, require = 0)
    private static void callemex$keepArm(ModelPart playerArm, ModelPart geoArm, Matrix4f worldPose,
                                            LocalPlayer player, HumanoidArm side, float partialTick, CallbackInfo info) {
        if (GearPoses.posed(playerArm)) {
            // The release happens before cancel, while the part is still known to be posed; after
            // cancel nothing from geoArm or worldPose reaches playerArm.
            PunchyCompat.releasePart(playerArm);
            info.cancel();
        }
    }
}
