package dev.callemex.mixin;

import dev.callemex.client.share.GearPoses;

import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips Punchy's per-part pose writes for parts carrying an CalleMex gear
 * pose, so those poses are not overwritten. Optional: if the injection fails,
 * nothing else breaks.
 */
@Pseudo
@Mixin(targets = "punchy.client.render.PunchyThirdPersonAnimator", remap = false)
public abstract class PunchyPoseGuardMixin {

    /**
     * Runs before Punchy writes a world-space part pose; require = 0 keeps loading when the method
     * is absent.
     */
    @Inject(method = "applyWorldPart", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private static void callemex$keepWorld(String key, ModelPart part, ModelPart rotationPart,
                                              Map<?, ?> parts, CallbackInfo ci) {
        // Cancelling skips the whole write for this part, so the gear pose set earlier survives
        // the frame.
        if (GearPoses.posed(part)) {
            ci.cancel();
        }
    }

    /**
     * Same guard for the local-space path, so neither write route can overwrite a posed part.
     */
    @Inject(method = "applyLocalPart", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private static void callemex$keepLocal(String key, String bone, ModelPart part,
                                              Map<?, ?> parts, CallbackInfo ci) {
        if (GearPoses.posed(part)) {
            ci.cancel();
        }
    }
}
