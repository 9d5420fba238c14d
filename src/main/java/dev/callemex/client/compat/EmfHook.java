package dev.callemex.client.compat;

import dev.callemex.client.share.GearPoses;

import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.player.Player;

import traben.entity_model_features.EMFAnimationApi;
import traben.entity_model_features.models.animation.state.EMFEntityRenderState;

/**
 * The EMF side, in its own class so the EMF API is only referenced when EMF is
 * present (see {@link EmfCompat#init}).
 *
 * For first-person hands the locked arm pose is saved before EMF animates and
 * restored afterwards; for the world model the pose is reapplied from
 * {@link GearPoses} once EMF has written the parts.
 */
final class EmfHook extends EMFAnimationApi.EMFAnimationHook {

    /** Part names of each lockable arm group: {arm, sleeve}, left then right. */
    private static final String[][] ARMS = {
            {"left_arm", "left_sleeve"},
            {"right_arm", "right_sleeve"},
    };

    static void register() throws Exception {
        EMFAnimationApi.registerAnimationHook(new EmfHook());
    }

    // -- First-person undo -------------------------------------------------

    /** Arm pose (x, y, z, xRot, yRot, zRot) captured before EMF animates. */
    private static final float[][] SAVED = new float[4][6];
    private static int savedMask;

    @Override
    public boolean onAnimationStart(AnimationContext context, boolean isPlayer) {
        // Cleared first so a leftover mask from an earlier model cannot trigger a restore on this
        // one.
        savedMask = 0;
        try {
            EMFEntityRenderState rs = context.activeState();
            if (rs == null || !rs.isFirstPersonHand() || context.animatingModelRoot() == null) return true;

            int parts = EmfCompat.lockedParts(rs.uuid(), true);
            Map<String, ModelPart> root = context.animatingModelRoot().getAllVanillaPartsByNameEMF();
            for (int g = 0; g < 2; g++) {
                // Bit g of the mask picks ARMS[g]: bit 0 is the left pair, bit 1 the right,
                // matching EmfCompat.LEFT_ARM and RIGHT_ARM.
                if ((parts & (1 << g)) == 0) continue;
                for (int i = 0; i < 2; i++) {
                    ModelPart part = root.get(ARMS[g][i]);
                    if (part == null) continue;
                    // Slots are packed as g * 2 + i, e.g. right sleeve is 1 * 2 + 1 = 3, hence
                    // four rows in SAVED.
                    float[] s = SAVED[g * 2 + i];
                    s[0] = part.f_104200_; s[1] = part.f_104201_; s[2] = part.f_104202_;
                    s[3] = part.f_104203_; s[4] = part.f_104204_; s[5] = part.f_104205_;
                }
            }
            // Set only after every capture succeeded, so a throw midway leaves nothing to restore.
            savedMask = parts;
        } catch (Throwable ignored) {
            savedMask = 0;
        }
        return true; // never skip EMF's animation
    }

    /** Restore the pose captured in {@link #onAnimationStart}. */
    private static void restoreFirstPerson(Map<String, ? extends ModelPart> root) {
        for (int g = 0; g < 2; g++) {
            if ((savedMask & (1 << g)) == 0) continue;
            for (int i = 0; i < 2; i++) {
                ModelPart part = root.get(ARMS[g][i]);
                if (part == null) continue;
                float[] s = SAVED[g * 2 + i];
                part.f_104200_ = s[0]; part.f_104201_ = s[1]; part.f_104202_ = s[2];
                part.f_104203_ = s[3]; part.f_104204_ = s[4]; part.f_104205_ = s[5];
            }
        }
        // Consumed here so one capture is applied at most once.
        savedMask = 0;
    }

    // -- After the model is written ----------------------------------------

    @Override
    public void onAnimationEnd(AnimationContext context, boolean isPlayer) {
        try {
            EMFEntityRenderState rs = context.activeState();
            if (rs == null || context.animatingModelRoot() == null) return;

            UUID uuid = rs.uuid();
            int parts = EmfCompat.lockedParts(uuid, rs.isFirstPersonHand());
            // Only the arm bits (3 = LEFT_ARM | RIGHT_ARM) matter here; HEAD alone does nothing in
            // this hook.
            if ((parts & 3) == 0) return;

            Minecraft mc = Minecraft.m_91087_();
            Map<String, ModelPart> root = context.animatingModelRoot().getAllVanillaPartsByNameEMF();
            final Player target;
            if (rs.isFirstPersonHand()) {
                // First person: just undo what EMF did to the locked arms.
                restoreFirstPerson(root);
                return;
            }
            // The world model needs the live Player for GearPoses, looked up by UUID in the
            // current client level.
            target = mc.f_91073_ != null ? mc.f_91073_.m_46003_(uuid) : null;

            if (target == null) return;
            for (int g = 0; g < 2; g++) {
                if ((parts & (1 << g)) == 0) continue;
                // Reapply our arm pose, then copy its rotation onto the sleeve.
                ModelPart arm = root.get(ARMS[g][0]);
                // A sleeve is only touched when its arm was actually reposed, so it never copies
                // an EMF-written rotation.
                if (arm == null || !GearPoses.reapply(arm, g == 0, target)) continue;
                ModelPart sleeve = root.get(ARMS[g][1]);
                if (sleeve != null) {
                    // Only rotation is copied; the sleeve keeps its own position.
                    sleeve.f_104203_ = arm.f_104203_; sleeve.f_104204_ = arm.f_104204_; sleeve.f_104205_ = arm.f_104205_;
                }
            }
        } catch (Throwable ignored) {
            // never crash the frame for ornamentation
        }
    }
}
