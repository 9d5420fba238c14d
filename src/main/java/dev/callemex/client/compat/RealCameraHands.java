/*
 * Draws the held hands in a separate pass at the end of the level render while Real Camera is in
 * use. The handler acts only at AFTER_LEVEL, when the camera entity is the player and HandRenderer
 * reports something held. It builds a fresh pose stack and can add walk bob. It then swaps in its
 * own projection, clears depth and draws through HandRenderer.renderDetached before restoring the
 * previous projection.
 */
package dev.callemex.client.compat;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;
import com.mojang.math.Axis;

import dev.callemex.client.ImmersionClient;
import dev.callemex.client.render.HandRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix4f;

/** Renders the held hands after the level when Real Camera is in use. */
public final class RealCameraHands {
    private RealCameraHands() {}

    @SubscribeEvent
    public static void onStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || !ImmersionClient.active() || !Hands.realCamera(minecraft)) return;
        if (minecraft.m_91288_() != player) return;
        if (!HandRenderer.anythingHeld(minecraft)) return;

        float partial = event.getPartialTick();
        // A new pose stack keeps the level's camera transforms out of the hand pass.
        PoseStack poseStack = new PoseStack();
        if (minecraft.f_91066_.m_231830_().m_231551_()) bob(poseStack, player, partial);

        // The hand pass uses its own 70° projection and a cleared depth buffer;
        // the previous projection is restored afterwards.
        Matrix4f originalProjection = new Matrix4f(RenderSystem.getProjectionMatrix());
        VertexSorting originalSorting = RenderSystem.getVertexSorting();
        RenderSystem.setProjectionMatrix(minecraft.f_91063_.m_253088_(70.0D), VertexSorting.f_276450_);
        RenderSystem.clear(256, Minecraft.f_91002_);

        MultiBufferSource.BufferSource buffer = minecraft.m_91269_().m_110104_();
        int combined = minecraft.m_91290_().m_114394_(player, partial);
        minecraft.f_91063_.m_109154_().m_109896_();
        try {
            HandRenderer.renderDetached(poseStack, buffer, combined, partial);
            // The buffer is flushed inside the try so the hand geometry is drawn while the hand
            // projection is still set. The finally restores the projection even if rendering
            // throws.
            buffer.m_109911_();
        } finally {
            RenderSystem.setProjectionMatrix(originalProjection, originalSorting);
        }
    }

    /**
     * Walk-bob transform built from walk distance and bob amount; with bobAmount at 0 every offset
     * and angle is 0.
     */
    private static void bob(PoseStack poseStack, LocalPlayer player, float partial) {
        float walkDelta = player.f_19787_ - player.f_19867_;
        // progress is the negated walk distance, moved forward by the partial tick. For example,
        // at progress -0.5 the sine term is -1 and the cosine 0. That gives an x offset of
        // -0.5·bobAmount, no y offset and a first angle of -3·bobAmount.
        float progress = -(player.f_19787_ + walkDelta * partial);
        float bobAmount = Mth.m_14179_(partial, player.f_36099_, player.f_36100_);
        poseStack.m_252880_(Mth.m_14031_(progress * 3.1415927F) * bobAmount * 0.5F,
                -Math.abs(Mth.m_14089_(progress * 3.1415927F) * bobAmount), 0.0F);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14031_(progress * 3.1415927F) * bobAmount * 3.0F));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(
                Math.abs(Mth.m_14089_(progress * 3.1415927F - 0.2F) * bobAmount) * 5.0F));
    }
}
