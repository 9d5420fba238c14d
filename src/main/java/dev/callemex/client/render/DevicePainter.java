package dev.callemex.client.render;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

/**
 * Paints a device face in its own units: x right, y down, and a larger z drawn over a smaller
 * one. Everything goes through one matrix with one packed light, so the same face paints flat on
 * the HUD, in the journal and in 3D on the arm. Flat colour uses the white pixel of the watch
 * texture, so it batches with the watch's own quads.
 */
public final class DevicePainter {
    /**
     * Every vertex goes through this one matrix, so the caller picks HUD, journal or arm space by
     * the matrix it passes in.
     */
    private final Matrix4f m;
    private final MultiBufferSource buffers;
    private final int light;
    private final Font font;

    /**
     * Degrees to radians.
     */
    private static final float DEG = (float) (Math.PI / 180);
    // centre of the white pixel, in uv
    private static final float WU = (Tex.WHITE_U + 0.5f) / Tex.WATCH_SIZE, WV = (Tex.WHITE_V + 0.5f) / Tex.WATCH_SIZE;

    public DevicePainter(Matrix4f m, MultiBufferSource buffers, int light, Font font) {
        this.m = m;
        this.buffers = buffers;
        this.light = light;
        this.font = font;
    }

    public Font font() { return font; }

    /** A rectangle of any texture; uv in texture pixels as (u, v, width, height). */
    public void texOf(ResourceLocation texture, float texW, float texH, float x, float y, float w, float h,
                      float u, float v, float uw, float vh, int argb, float z) {
        // Pixel uv becomes 0-1 uv by dividing by the texture size. For example, u 16 and uw 8 on a
        // 64-pixel texture give 0.25 to 0.375.
        rect(texture, x, y, w, h, u / texW, v / texH, (u + uw) / texW, (v + vh) / texH, argb, z);
    }

    /** A rectangle of the watch texture. */
    public void tex(float x, float y, float w, float h, float u, float v, float uw, float vh, int argb, float z) {
        texOf(Tex.WATCH, Tex.WATCH_SIZE, Tex.WATCH_SIZE, x, y, w, h, u, v, uw, vh, argb, z);
    }

    public void fill(float x, float y, float w, float h, int argb, float z) {
        // All four corners sample the centre of the white pixel, so argb alone sets the colour.
        // The quads share the watch texture's buffer.
        rect(Tex.WATCH, x, y, w, h, WU, WV, WU, WV, argb, z);
    }

    public void sprite(TextureAtlasSprite sprite, float x, float y, float w, float h, int argb, float z) {
        rect(sprite.m_247685_(), x, y, w, h, sprite.m_118409_(), sprite.m_118411_(), sprite.m_118410_(), sprite.m_118412_(), argb, z);
    }

    /** Text at its top-left corner, {@code scale} device units per font pixel. */
    public void text(String s, float x, float y, float scale, int argb, float z) {
        // the font draws an alpha below 4 as opaque, so a faded-out text is skipped instead
        if ((argb >>> 24) < 4) return;
        // Works on a copy, so the painter's own matrix stays as it was for later calls. Z is
        // scaled by 1 so the layer order holds.
        Matrix4f at = new Matrix4f(m).translate(x, y, z).scale(scale, scale, 1f);
        font.m_271703_(s, 0f, 0f, argb, false, at, buffers, Font.DisplayMode.NORMAL, 0, light);
    }

    /** A ring segment between two radii; 0 deg points up (-y) and angles grow clockwise. */
    public void arc(float cx, float cy, float rIn, float rOut, float startDeg, float endDeg, int argb, float z) {
        // A fully transparent arc writes no vertices.
        if ((argb >>> 24) == 0) return;
        // The endpoints are sorted, so a reversed range draws the same segment.
        float a0 = Math.min(startDeg, endDeg), a1 = Math.max(startDeg, endDeg);
        // One quad per 6 degrees or less. 360 degrees gives 60 quads and 90 gives 15. An empty
        // range still gives one zero-width quad.
        int n = Math.max(1, (int) Math.ceil((a1 - a0) / 6f));
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110497_(Tex.WATCH));
        for (int i = 0; i < n; i++) {
            float s = (a0 + (a1 - a0) * i / n) * DEG, e = (a0 + (a1 - a0) * (i + 1) / n) * DEG;
            float ss = Mth.m_14031_(s), cs = Mth.m_14089_(s), se = Mth.m_14031_(e), ce = Mth.m_14089_(e);
            // Sin goes to x and minus cos to y. So 0 deg lands at (cx, cy - r) and 90 deg at (cx +
            // r, cy), which is clockwise with y down.
            vertex(vc, cx + ss * rOut, cy - cs * rOut, z, WU, WV, argb);
            vertex(vc, cx + ss * rIn, cy - cs * rIn, z, WU, WV, argb);
            vertex(vc, cx + se * rIn, cy - ce * rIn, z, WU, WV, argb);
            vertex(vc, cx + se * rOut, cy - ce * rOut, z, WU, WV, argb);
        }
    }

    public void disc(float cx, float cy, float r, int argb, float z) {
        // With rIn 0 the two inner corners meet at the centre, so each quad is a pie wedge.
        arc(cx, cy, 0f, r, 0f, 360f, argb, z);
    }

    /** A filled rectangle with rounded corners of radius r; no part is covered twice. */
    public void roundRect(float x, float y, float w, float h, float r, int argb, float z) {
        // Clamped to [0, half the shorter side]. For example, w 10, h 4 and r 5 give r 2.
        r = Math.max(0f, Math.min(r, Math.min(w, h) / 2f));
        // A full-height centre column, then side columns between the corners, so a translucent
        // colour never doubles up.
        fill(x + r, y, w - 2f * r, h, argb, z);
        fill(x, y + r, r, h - 2f * r, argb, z);
        fill(x + w - r, y + r, r, h - 2f * r, argb, z);
        if (r <= 0f) return;
        // Corners go clockwise from top-right, each a quarter arc centred r in from both edges.
        arc(x + w - r, y + r, 0f, r, 0f, 90f, argb, z);
        arc(x + w - r, y + h - r, 0f, r, 90f, 180f, argb, z);
        arc(x + r, y + h - r, 0f, r, 180f, 270f, argb, z);
        arc(x + r, y + r, 0f, r, 270f, 360f, argb, z);
    }

    private void rect(ResourceLocation texture, float x, float y, float w, float h, float u0, float v0, float u1, float v1, int argb, float z) {
        if ((argb >>> 24) == 0) return;
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110497_(texture));
        // Corners go top-left, bottom-left, bottom-right, top-right.
        vertex(vc, x, y, z, u0, v0, argb);
        vertex(vc, x, y + h, z, u0, v1, argb);
        vertex(vc, x + w, y + h, z, u1, v1, argb);
        vertex(vc, x + w, y, z, u1, v0, argb);
    }

    private void vertex(VertexConsumer vc, float x, float y, float z, float u, float v, int argb) {
        vc.m_252986_(m, x, y, z).m_193479_(argb).m_7421_(u, v).m_85969_(light).m_5752_();
    }
}
