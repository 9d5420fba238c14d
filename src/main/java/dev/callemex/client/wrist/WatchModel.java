package dev.callemex.client.wrist;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.callemex.ImmersionConfig;
import dev.callemex.client.render.ArmRig;
import dev.callemex.client.render.DevicePainter;
import dev.callemex.client.render.Lamp;
import dev.callemex.client.render.Solid;
import dev.callemex.client.render.Tex;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** The wrist watch worn on the forearm: a strap band around the arm and a case carrying the watch
 *  face. Case geometry is emitted in raw pixel units and scaled down by K. */
public final class WatchModel {
    /**
     * Holds only static members and is never instantiated.
     */
    private WatchModel() {}

    // size of one case pixel in model units
    public static final float K = 0.00675f * 0.5f;
    // height of the strap along the forearm
    public static final float CASE_Y = 0.6f;
    private static final float STRAP_HALF = 0.675f * 0.125f; // half the strap's width along the arm
    private static final float CASE_DEPTH = 8f;              // depth of the case walls
    private static final float PAD = 0.175f * 0.125f;        // how far the strap stands off the arm
    /**
     * Uses the configured face style and no extra strap padding.
     */
    public static void render(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player, boolean left, boolean slim, float pt, float reveal) { render(pose, buffers, light, player, left, slim, pt, reveal, WatchFace.style(), 0f); }
    /**
     * outerPad widens the strap and moves the case outward by the same amount, so the case stays
     * on the strap's outer face.
     */
    public static void render(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player, boolean left, boolean slim, float pt, float reveal, ImmersionConfig.WatchStyle style, float outerPad) { float OPAD = PAD + outerPad; boolean classic = style == ImmersionConfig.WatchStyle.CLASSIC; ResourceLocation tex = classic ? Tex.CLASSIC : Tex.WATCH;
        // Sign of the arm's outer side: +1 for the left arm and -1 for the right. It mirrors the
        // case offset, its rotation and the Y shift.
        float side = left ? 1f : -1f;
        float cx = ArmRig.centerX(left, slim);
        float halfW = ArmRig.halfWidth(slim);

        // The lamp level from Lamp.on is passed to the face painter, while worldLight is the
        // packed light used for the body geometry.
        float on = Lamp.on(pt);
        int worldLight = Lamp.lit(light, pt);
        // Strap — a bracelet around the forearm at the case position.
        new Solid(pose, buffers, tex, 128f, worldLight)
                .band(cx - halfW - OPAD, CASE_Y - STRAP_HALF, -0.5f * 0.25f - OPAD, cx + halfW + OPAD, CASE_Y + STRAP_HALF, 0.5f * 0.25f + OPAD,
                        88f, 0, 16, 16, 0xFFFFFFFF);

        // device body: the case sits on the outer face of the strap
        float capX = cx + side * (halfW + OPAD);
        pose.m_85836_();
        // Shifts the case down by half of its 72-pixel height (36 * K) on the side being drawn, so
        // the case centres on the strap.
        pose.m_252880_(capX + side * 0.027f, CASE_Y - side * 36f * K, 0.1215f);
        // The basis maps case X to arm Y, case Y to arm Z and case Z to arm X. The first column
        // takes the sign of side, so the two arms mirror each other.
        pose.m_252781_(new Quaternionf().setFromNormalized(new Matrix3f(new Vector3f(0, side, 0), new Vector3f(0, 0, 1), new Vector3f(side, 0, 0))));
        // Y is negated so that case pixel rows grow downward, as they do on the HUD panel.
        // fixNormals follows, because the scale includes a flip.
        pose.m_85841_(K, -K, K);
        ArmRig.fixNormals(pose);

        // case walls plus the lugs (and the crown on the classic style)
        Solid s = new Solid(pose, buffers, tex, 128f, worldLight);
        // Classic: a 32-sided cylinder of radius 35.6 centred at (36, 36), a crown and stem past
        // the right edge at x 70.5–75.5, and lugs above and below the 72-pixel face.
        if (classic) { cylinderWalls(s, 36f, 36f, 35.6f, -CASE_DEPTH, 0f, 72, 0, 16, 16); s.box(72f, 33f, -5.5f, 75.5f, 39f, -2.5f, 72, 16, 8, 8, 0xFFFFFFFF); s.box(70.5f, 34.5f, -4.5f, 72.5f, 37.5f, -3.5f, 104, 0, 16, 16, 0xFFFFFFFF); s.box(24f, -3f, -8f, 48f, 1f, -4f, 104, 0, 16, 16, 0xFFFFFFFF); s.box(24f, 71f, -8f, 48f, 75f, -4f, 104, 0, 16, 16, 0xFFFFFFFF); }
        else { roundedWalls(s, 0.3f, 0.3f, 71.7f, 71.7f, 8.8f, -CASE_DEPTH, 0f, 72, 0, 16, 16);
        s.box(14f, -3f, -8f, 58f, 1f, -4f, 104, 0, 16, 16, 0xFFE8E8EC);
        s.box(14f, 71f, -8f, 58f, 75f, -4f, 104, 0, 16, 16, 0xFFE8E8EC); }
        // the watch face, shared with the HUD panel (WatchFace.java)
        WatchFace.paint(style,
                new DevicePainter(pose.m_85850_().m_252922_(), buffers, worldLight, Minecraft.m_91087_().f_91062_),
                new DevicePainter(pose.m_85850_().m_252922_(), buffers, Lamp.glow(light, pt), Minecraft.m_91087_().f_91062_),
                player, pt, reveal, on);
        // strapped-on effects, in watch units
        WatchFace.paintEffects(
                new DevicePainter(pose.m_85850_().m_252922_(), buffers, worldLight, Minecraft.m_91087_().f_91062_),
                player, pt, -3f, -1, 36f, 64f, 96f, -8.925926f);
        pose.m_85849_();
    }

    // case walls: a closed ring of outline points extruded between z0 and z1, each wall facing away
    // from the ring's centre

    static void roundedWalls(Solid s, float minX, float minY, float maxX, float maxY, float r, float z0, float z1, float u0, float v0, float u1, float v1) {
        // Each corner contributes arc + 1 points, so neighbouring arcs repeat no point. 5 segments
        // per corner gives 24 ring points.
        int arc = 5; // arc segments per corner
        List<float[]> ring = new ArrayList<>();
        // corner arc centers + start angle; each arc runs a quarter turn
        float[][] corners = { {maxX - r, minY + r, -90f}, {maxX - r, maxY - r, 0f}, {minX + r, maxY - r, 90f}, {minX + r, minY + r, 180f} };
        // The corners run clockwise from the top right in Y-up terms. Each arc starts where the
        // previous one ended, so the ring closes without gaps.
        for (float[] c : corners) for (int i = 0; i <= arc; i++) {
            float a = (c[2] + 90f * i / arc) * (float) (Math.PI / 180);
            ring.add(new float[] { c[0] + Mth.m_14089_(a) * r, c[1] + Mth.m_14031_(a) * r });
        }
        wallLoop(s, ring, z0, z1, u0, v0, u1, v1);
    }

    static void cylinderWalls(Solid s, float cx, float cy, float rad, float z0, float z1, float u0, float v0, float u1, float v1) {
        int seg = 32;
        List<float[]> ring = new ArrayList<>();
        for (int i = 0; i < seg; i++) { float a = 2f * (float) Math.PI * i / seg; ring.add(new float[] { cx + Mth.m_14089_(a) * rad, cy + Mth.m_14031_(a) * rad }); }
        wallLoop(s, ring, z0, z1, u0, v0, u1, v1);
    }

    /**
     * The wall normal points from the ring's centroid through each edge's midpoint. This is
     * correct only for rings that are roughly convex about their centroid, as both callers' rings
     * are.
     */
    private static void wallLoop(Solid s, List<float[]> ring, float z0, float z1, float u0, float v0, float u1, float v1) {
        // An empty ring divides by zero here and produces NaN centroids. No wall is drawn in that
        // case, because the loop does not run.
        int n = ring.size();
        float cx = 0, cy = 0;
        for (float[] p : ring) { cx += p[0]; cy += p[1]; }
        cx /= n; cy /= n;
        for (int i = 0; i < n; i++) {
            // The modulo joins the last point back to the first, which closes the ring.
            float[] a = ring.get(i), b = ring.get((i + 1) % n);
            float mx = (a[0] + b[0]) / 2 - cx, my = (a[1] + b[1]) / 2 - cy, len = Mth.m_14116_(mx * mx + my * my);
            // If an edge midpoint lies exactly on the centroid, the normal falls back to zero
            // instead of dividing by zero.
            float nx = len > 0 ? mx / len : 0, ny = len > 0 ? my / len : 0;
            s.quad(a[0], a[1], z1, b[0], b[1], z1, b[0], b[1], z0, a[0], a[1], z0, u0, v0, u1, v1, 0xFFFFFFFF, nx, ny, 0);
        }
    }
}
