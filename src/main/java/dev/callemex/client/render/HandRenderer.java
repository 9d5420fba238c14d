package dev.callemex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.callemex.client.ImmersionClient;
import dev.callemex.client.belt.UtilityBelt;
import dev.callemex.client.compat.Hands;
import dev.callemex.client.hud.HudController;
import dev.callemex.client.journal.JournalBook;
import dev.callemex.client.wrist.WristInspection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The first-person hand pass: draws the held device in place of the vanilla hands. The journal
 * out in held mode comes first, then the held belt, then the raised watch. Journal and belt take
 * both hands; the watch takes the off hand's arm, so only that hand is cancelled for it.
 */
public final class HandRenderer {
    private HandRenderer() {}

    /**
     * What the hand pass replaced: nothing, both hands, or only the off hand for the watch.
     */
    private static final int NONE = 0, BOTH = 1, WATCH = 2;
    /** What this frame's hand pass drew, and the frame it was drawn in. */
    private static int drawn = NONE;
    private static long drawnFrame = -1;

    /**
     * Clears the cached result, so a stale BOTH or WATCH cannot cancel hands later.
     */
    public static void reset() { drawn = NONE; drawnFrame = -1; }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // Drawn once a frame, in the first hand event that comes (normally the main hand's).
        if (event.getHand() == InteractionHand.MAIN_HAND || drawnFrame != ImmersionClient.frame) {
            drawnFrame = ImmersionClient.frame;
            // With Real Camera the device is drawn after the level instead (RealCameraHands).
            drawn = Hands.realCamera(mc) ? held(mc)
                    : draw(mc, event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight(), event.getPartialTick());
        }
        // && binds before ||: BOTH cancels both hands, and WATCH cancels only the off hand.
        if (drawn == BOTH || drawn == WATCH && event.getHand() == InteractionHand.OFF_HAND) event.setCanceled(true);
    }

    /** Draws the held device outside the hand pass (Real Camera), in the pose's camera space. */
    public static void renderDetached(PoseStack pose, MultiBufferSource buffers, int light, float partial) {
        draw(Minecraft.m_91087_(), pose, buffers, light, partial);
    }

    /** Whether the hand pass draws something in place of a hand. */
    public static boolean anythingHeld(Minecraft mc) { return held(mc) != NONE; }

    /** Whether the journal or the belt is held, which takes both hands. */
    public static boolean bothHandsHeld(Minecraft mc) { return held(mc) == BOTH; }

    private static int held(Minecraft mc) {
        if (mc.f_91074_ == null) return NONE;
        // The held journal is tested before the HUD test, so it takes both hands even when the HUD
        // is not replaced.
        if (JournalBook.visible() && JournalBook.heldMode()) return BOTH;
        // the same tests ImmersionClient passes on to Punchy and EMF each frame
        if (!HudController.replacing()) return NONE;
        if (UtilityBelt.visible() && !UtilityBelt.usePanel(mc)) return BOTH;
        // In panel mode the belt and watch are drawn on the HUD, not in the hand.
        return WristInspection.visible() && !WristInspection.usePanel(mc) ? WATCH : NONE;
    }

    private static int draw(Minecraft mc, PoseStack pose, MultiBufferSource buffers, int light, float partial) {
        int held = held(mc);
        if (held == NONE) return NONE;
        boolean done;
        // The journal is tested again because BOTH covers both journal and belt. The journal wins.
        if (JournalBook.visible() && JournalBook.heldMode()) done = JournalBook.render(pose, buffers, light, partial);
        else if (held == BOTH) done = UtilityBelt.renderFirstPerson(pose, buffers, light, partial);
        else done = WristInspection.renderFirstPerson(pose, buffers, light, partial);
        // When the device draws nothing, NONE is returned so the vanilla hands stay.
        return done ? held : NONE;
    }
}
