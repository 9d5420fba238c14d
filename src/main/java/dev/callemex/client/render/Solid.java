package dev.callemex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * A small textured mesh writer on the current top of a pose stack. Coordinates are in the pose's
 * units, uv in texture pixels as (u, v, width, height), colours ARGB (-1 is white). Faces are
 * written in the entity vertex format (lit, shaded by their normals) with no back-face culling.
 */
public final class Solid {
    private final PoseStack pose;
    private final MultiBufferSource buffers;
    private final RenderType type;
    private final float texW, texH;
    private final int light;

    public Solid(PoseStack pose, MultiBufferSource buffers, ResourceLocation texture, float texSize, int light) {
        this(pose, buffers, texture, texSize, texSize, light);
    }

    public Solid(PoseStack pose, MultiBufferSource buffers, ResourceLocation texture, float texW, float texH, int light) {
        this.pose = pose;
        this.buffers = buffers;
        // The render type is fixed per writer, so every quad goes to one buffer with one texture.
        this.type = RenderType.m_110458_(texture);
        this.texW = texW;
        this.texH = texH;
        this.light = light;
    }

    /** A box between two corners; every face shows the whole uv rectangle. */
    public void box(float x0, float y0, float z0, float x1, float y1, float z1, float u, float v, float uw, float vh, int argb) {
        // Corners are sorted, so any two opposite corners give the same box.
        float ax = Math.min(x0, x1), bx = Math.max(x0, x1), ay = Math.min(y0, y1), by = Math.max(y0, y1);
        float az = Math.min(z0, z1), bz = Math.max(z0, z1);
        // Faces in order -z, +z, -x, +x, -y, +y, each with its outward normal. All six get the
        // same uv rectangle.
        quad(ax, ay, az, bx, ay, az, bx, by, az, ax, by, az, u, v, uw, vh, argb, 0, 0, -1);
        quad(bx, ay, bz, ax, ay, bz, ax, by, bz, bx, by, bz, u, v, uw, vh, argb, 0, 0, 1);
        quad(ax, ay, bz, ax, ay, az, ax, by, az, ax, by, bz, u, v, uw, vh, argb, -1, 0, 0);
        quad(bx, ay, az, bx, ay, bz, bx, by, bz, bx, by, az, u, v, uw, vh, argb, 1, 0, 0);
        quad(ax, ay, bz, bx, ay, bz, bx, ay, az, ax, ay, az, u, v, uw, vh, argb, 0, -1, 0);
        quad(ax, by, az, bx, by, az, bx, by, bz, ax, by, bz, u, v, uw, vh, argb, 0, 1, 0);
    }

    /** The four faces around the y axis (a strap round an arm, a belt round the body): u wraps
     *  once round, starting at the -z face, and v runs from y0 to y1. */
    public void band(float x0, float y0, float z0, float x1, float y1, float z1, float u, float v, float uw, float vh, int argb) {
        ring(true, Math.min(x0, x1), Math.max(x0, x1), Math.min(z0, z1), Math.max(z0, z1), y0, y1, u, v, uw, vh, argb);
    }

    /** The four faces around the z axis (the rim of a cover): u wraps once round, starting at the
     *  -y face, and v runs from z0 to z1. */
    public void walls(float x0, float y0, float z0, float x1, float y1, float z1, float u, float v, float uw, float vh, int argb) {
        ring(false, Math.min(x0, x1), Math.max(x0, x1), Math.min(y0, y1), Math.max(y0, y1), z0, z1, u, v, uw, vh, argb);
    }

    /** One quad; the corners take (u, v), (u + uw, v), (u + uw, v + vh) and (u, v + vh) in order. */
    public void quad(float x0, float y0, float z0, float x1, float y1, float z1, float x2, float y2, float z2,
                     float x3, float y3, float z3, float u, float v, float uw, float vh, int argb, float nx, float ny, float nz) {
        VertexConsumer vc = buffers.m_6299_(type);
        // The stack top is read per quad, so pushes between calls move later quads.
        PoseStack.Pose last = pose.m_85850_();
        Matrix4f m = last.m_252922_();
        Matrix3f n = last.m_252943_();
        // The normal is normalised here. A zero normal is left as it is.
        float len = Mth.m_14116_(nx * nx + ny * ny + nz * nz);
        if (len > 0f) { nx /= len; ny /= len; nz /= len; }
        vertex(vc, m, n, x0, y0, z0, u, v, argb, nx, ny, nz);
        vertex(vc, m, n, x1, y1, z1, u + uw, v, argb, nx, ny, nz);
        vertex(vc, m, n, x2, y2, z2, u + uw, v + vh, argb, nx, ny, nz);
        vertex(vc, m, n, x3, y3, z3, u, v + vh, argb, nx, ny, nz);
    }

    // a and b go round the axis, t along it; each face gets its share of uw by its width
    private void ring(boolean aroundY, float a0, float a1, float b0, float b1, float t0, float t1, float u, float v, float uw, float vh, int argb) {
        // The perimeter goes (a0,b0), (a1,b0), (a1,b1), (a0,b1), and the fifth entry repeats the
        // first to close the loop.
        float[] a = {a0, a1, a1, a0, a0}, b = {b0, b0, b1, b1, b0};
        // Perimeter length. When it is zero nothing is drawn, which also avoids dividing by zero.
        float round = 2f * (a1 - a0 + b1 - b0), done = 0f;
        if (round <= 0f) return;
        for (int i = 0; i < 4; i++) {
            float da = a[i + 1] - a[i], db = b[i + 1] - b[i], len = Math.abs(da) + Math.abs(db);
            // Example: width 4 and depth 2 give a perimeter of 12. With uw 24 the faces get 8, 4,
            // 8 and 4 pixels, starting at u, u+8, u+12 and u+20.
            float ua = u + uw * done / round, us = uw * len / round;
            done += len;
            // outward normal of the edge, in (a, b)
            float na = Math.signum(db), nb = -Math.signum(da);
            // Around y, (a, b, t) maps to (x, z, y). Otherwise it maps to (x, y, z).
            if (aroundY) quad(a[i], t0, b[i], a[i + 1], t0, b[i + 1], a[i + 1], t1, b[i + 1], a[i], t1, b[i], ua, v, us, vh, argb, na, 0, nb);
            else quad(a[i], b[i], t0, a[i + 1], b[i + 1], t0, a[i + 1], b[i + 1], t1, a[i], b[i], t1, ua, v, us, vh, argb, na, nb, 0);
        }
    }

    private void vertex(VertexConsumer vc, Matrix4f m, Matrix3f n, float x, float y, float z, float u, float v, int argb, float nx, float ny, float nz) {
        // Uv is divided by the texture size here, so callers pass pixels. The normal goes through
        // the pose's normal matrix.
        vc.m_252986_(m, x, y, z).m_193479_(argb).m_7421_(u / texW, v / texH)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(n, nx, ny, nz).m_5752_();
    }
}
