package dev.callemex.client.journal;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import dev.callemex.ImmersionConfig;
import dev.callemex.client.ImmersionClient;
import dev.callemex.client.ImmersionSounds;
import dev.callemex.client.compat.Hands;
import dev.callemex.client.render.ArmRig;
import dev.callemex.client.render.Lamp;
import dev.callemex.client.render.ShaderCompat;
import dev.callemex.client.render.Solid;
import dev.callemex.client.render.Tex;
import dev.callemex.client.wrist.WatchModel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * The held journal: an open book with cover, spine and page block, drawn in
 * front of the first-person camera with both arms holding it, plus a reading
 * lamp.
 *
 * <p>Geometry is built in book-local space (x across the spread, y down,
 * z toward the reader). Clicks are reverse-picked from the mouse position
 * onto the open spread.</p>
 */
public final class JournalBook {
    private JournalBook() {}

    // ---- static geometry (page = PW x PH units) ----
    public static final int PW = 160;
    public static final int PH = 200;
    public static final int SPREAD = PW * 2;
    public static final int TAB_W = 32;

    /** Base page lift; the curve in surface() rises to 140 times this. */
    private static final float PAGE_LIFT = 0.05f;
    private static final int PAGE_STEPS = 24;   // fan segments across the page
    private static final int PAGE_BANDS = 10;   // vertical bands (curve is vertically flat)
    /** Lamp lens position in book space, where the beam starts. */
    private static final float LAMP_LENS_Y = -12.4f, LAMP_LENS_Z = 38f;
    private static final float TAIL_UNDERCUT = 1.8f;
    /** Page height above the block at distance x from the spine: rises quickly, dips slightly near the rim. */
    private static float surface(float xLocal) {
        // u rises from 0 toward 1 with an 8-unit scale; at x = 8 it is about 0.63. Times
        // PAGE_LIFT*140 = 7, the page reaches about 4.4 units there.
        float u = 1f - (float) Math.exp(-xLocal / 8f);
        // The rim dip starts 10 units before the fore edge and reaches its full 0.7 at x = PW.
        float shed = Mth.m_14036_((xLocal - (PW - 10)) / 10f, 0f, 1f);
        return PAGE_LIFT * 140f * u - 0.7f * shed * shed;
    }
    /** Book thickness constants; T is also the pick plane and the page-turn pivot depth. */
    private static final float T = 7f, CB = 3f, CO = 5f;
    private static final float DEPTH = 0.55f;
    /** Forward tilt of the book, in degrees. */
    private static final float TILT = 22f;

    // open progress, advanced in tick()
    private static boolean wanted;
    private static float open, prevOpen;

    // picking state from the most recent render
    private static boolean pickable;
    private static final Matrix4f RIGHT_INV = new Matrix4f(), LEFT_INV = new Matrix4f(), PROJ_INV = new Matrix4f();
    private static boolean closePending;

    // ---- size of the spread including the tabs ----
    public static final float SHARED_W = SPREAD * 1.1f, SHARED_H = PH;
    private static final float LAMP_SPOT_Y = 30f;

    public static boolean heldMode() {
        Minecraft mc = Minecraft.m_91087_();
        return ImmersionClient.active()
                && ImmersionConfig.on(ImmersionConfig.JOURNAL_HELD)
                && Hands.firstPerson(mc);
    }

    /** Sets the desired state, playing the open/close sound only on a change. */
    public static void setWanted(boolean want) {
        // Any explicit request cancels a pending release.
        closePending = false;
        if (wanted != want) ImmersionSounds.journal(want);
        wanted = want;
    }

    /** Close on the next tick unless the journal screen is open by then. */
    public static void releaseSoon() { closePending = true; }
    public static boolean visible() { return open > 0.001f || prevOpen > 0.001f; }
    public static float open(float pt) {
        // smoothstep of the interpolated linear progress (see tick())
        float t = Mth.m_14036_(Mth.m_14179_(pt, prevOpen, open), 0f, 1f);
        return t * t * (3f - 2f * t);
    }
    /** True once the book is nearly fully open. */
    public static boolean settled() { return open >= 0.9f; }

    public static void reset() { wanted = false; open = prevOpen = 0f; pickable = false; }

    /** Advances the open progress toward the desired state. Also consumes the
     * pending close queued by {@link #releaseSoon}. */
    public static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        // A release queued by releaseSoon only closes the book if no JournalScreen has opened in
        // the meantime; the flag is cleared either way so it never carries into a later tick.
        if (closePending && !(mc.f_91080_ instanceof JournalScreen)) setWanted(false);
        closePending = false;
        prevOpen = open;
        float sp = ImmersionConfig.animSpeed();
        // Opening is slower than closing. At animSpeed 1 this is 0.085 per tick (1/0.085 is about
        // 12 ticks) against 0.14 per tick (about 7 ticks).
        if (wanted && heldMode()) open = Math.min(1f, open + 0.085f * sp);   // ~12 ticks to open
        else open = Math.max(0f, open - 0.14f * sp);   // ~7 ticks to close
        // Once fully closed the stored inverses are stale, so picking is turned off until the next
        // render sets it again.
        if (!visible()) pickable = false;
    }

    // ---- page geometry: left page spans [0,PW], right [PW,SPREAD] ----

    /**
     * Render the held book in front of the camera, with both arms, the lamp
     * and the beam, and keep the inverse poses for picking.
     *
     * @param ps      current pose
     * @param bufs    buffer source
     * @param light   packed light
     * @param partial partial tick
     * @return true if drawn
     */
    public static boolean render(PoseStack ps, MultiBufferSource bufs, int light,
                                 float partial) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null || !visible()) return false;
        float o = open(partial);
        if (o <= 0.001f) return false;
        // lift raises the book in the first half, turn swings the left half open after it
        float lift = Mth.m_14036_(o / 0.5f, 0f, 1f);
        lift = lift * lift * (3f - 2f * lift);
        float turn = Mth.m_14036_((o - 0.35f) / 0.65f, 0f, 1f);
        turn = turn * turn * (3f - 2f * turn);
        float show = Lamp.on(partial);
        int pageLight = Lamp.lit(light, partial);
        // scale so the spread fills a fixed share of the view whatever the projection
        Matrix4f projection = new Matrix4f(RenderSystem.getProjectionMatrix());
        // Pick the smaller of the two fits, so the spread (SHARED_W wide) and a 240-unit height
        // both stay inside the view; dividing by m00 and m11 keeps the on-screen size the same
        // when FOV or aspect changes.
        float s = Math.min(0.836f / projection.m00() / SHARED_W, 0.814f / projection.m11() / 240f);
        float time = player.f_19797_ + partial;     // idle bob phase
        PoseStack l = new PoseStack();
        l.m_252880_(0f, 0.01925f - (1f - lift) * 0.5f + Mth.m_14031_(time * 0.045f) * 0.0012f, -DEPTH - (1f - lift) * 0.1f);
        l.m_252781_(Axis.f_252529_.m_252977_(-TILT - (1f - lift) * 40f));
        // While closed the book is shifted by half a page so the folded half sits centred; this
        // offset drops to zero once the turn completes.
        l.m_252880_(-(1f - turn) * PW / 2f * s, 0, 0);
        // Negative y scale flips book space, where y points down, into the camera's y-up space.
        l.m_85841_(s, -s, s);
        l.m_252880_(-SHARED_W / 2f, -PH / 2f, 0);
        Matrix4f L = new Matrix4f(l.m_85850_().m_252922_());
        Matrix4f W = new Matrix4f(ps.m_85850_().m_252922_()).mul(L);
        // Turn matrix for the left half: rotate about the y axis through (PW, 0, T), the spine at
        // pivot depth. At turn = 0 it folds 180 degrees onto the right half; at turn = 1 it is the
        // identity.
        Matrix4f turnM = new Matrix4f().translate(PW, 0, T).rotate(Axis.f_252436_.m_252977_((1f - turn) * 180f)).translate(-PW, 0, -T);
        PoseStack pr = poseOf(W);
        PoseStack plf = poseOf(new Matrix4f(W).mul(turnM));

        // arm targets just past the bottom edge; the first one follows the
        // left half as it swings open
        boolean slim = "slim".equals(player.m_108564_());
        boolean mainRight = player.m_5737_() == HumanoidArm.RIGHT;
        // The left-arm target moves with the turning half: at turn 0 it holds x = 188 on the
        // folded book, and at turn 1 it reaches x = 28 on the open left page.
        float catchX = Mth.m_14179_(turn, 188f, 28f);
        Matrix4f armSpace = new Matrix4f(L);
        Vector3f armL = transform(armSpace, catchX, PH + 1f, -6f);
        Vector3f armR = transform(armSpace, 292f, PH + 1f, -6f);
        for (int s2 = 0; s2 < 2; s2++) {
            boolean left = s2 == 0;
            float sg = left ? -1f : 1f;
            ps.m_85836_();
            ArmRig.frame(ps, left, slim, left ? armL : armR,
                    new Vector3f(-sg * 0.18f, 0.80f, -0.58f),
                    new Vector3f(sg * 0.35f, -0.55f, 0.75f),
                    0.7875f, 0.45f);
            ArmRig.drawArm(ps, bufs, pageLight, player, left, slim, true);
            if (left == mainRight && ImmersionConfig.on(ImmersionConfig.WATCH_ON_ARM))
                WatchModel.render(ps, bufs, light, player, left, slim, partial, 1f);
            ps.m_85849_();
        }

        // right cover and spine
        Solid cover = new Solid(pr, bufs, Tex.BOOK, 256f, pageLight);
        cover.box(PW, -5, -3, PW + PW + 5, PH + 5, 0, 128, 0, 64, 64, 0xFFFFFFFF);
        cover.box(PW - 6, -5, -5.5f, PW + 6, PH + 5, -3, 128, 0, 64, 64, 0xFFD8D0C8); // raised spine
        pageBlock(pr, bufs, pageLight, PW, 1);
        pages(pr, bufs, pageLight, PW, 1, show);
        tabs(pr, bufs, pageLight);
        ribbon(pr, bufs, pageLight);
        // left half: swings about the spine with the turn progress
        Solid cl = new Solid(plf, bufs, Tex.BOOK, 256f, pageLight);
        cl.walls(-5, -5, -3, PW, PH + 5, 0, 128, 0, 64, 64, 0xFFFFFFFF);
        cl.quad(-5, -5, 0, PW, -5, 0, PW, PH + 5, 0, -5, PH + 5, 0, 128, 0, 64, 64, 0xFFFFFFFF, 0, 0, 1);
        cl.quad(PW, -5, -3, -5, -5, -3, -5, PH + 5, -3, PW, PH + 5, -3, 0, 0, 128, 164, 0xFFFFFFFF, 0, 0, -1);
        pageBlock(plf, bufs, pageLight, PW, -1);
        pages(plf, bufs, pageLight, PW, -1, show);
        readingLamp(pr, bufs, pageLight, light, show, partial);
        lampBeam(pr, bufs, show);

        // retained inverse poses for mouse picking
        new Matrix4f(W).invert(RIGHT_INV);
        new Matrix4f(W).mul(turnM).invert(LEFT_INV);
        projection.invert(PROJ_INV);
        // Only a nearly flat spread can be picked, because hit() intersects one fixed plane and a
        // half-turned left page would map clicks to the wrong place.
        pickable = turn > 0.95f;
        return true;
    }

    /**
     * Render the open spread in any caller-owned book-local space (x in
     * [0,SPREAD], y down), with the static page texture, no tabs and no arms.
     * No picking state is retained here.
     */
    public static void renderShared(Matrix4f L, MultiBufferSource bufs, int light,
                                    float turn, float lampOn, float partial) {
        int pageLight = Lamp.lit(light, partial);
        Matrix4f turnM = new Matrix4f().translate(PW, 0, T).rotate(Axis.f_252436_.m_252977_((1f - turn) * 180f)).translate(-PW, 0, -T);
        PoseStack pr = poseOf(L);
        PoseStack plf = poseOf(new Matrix4f(L).mul(turnM));

        Solid cover = new Solid(pr, bufs, Tex.BOOK, 256f, pageLight);
        cover.box(PW, -5, -3, PW + PW + 5, PH + 5, 0, 128, 0, 64, 64, 0xFFFFFFFF);
        cover.box(PW - 6, -5, -5.5f, PW + 6, PH + 5, -3, 128, 0, 64, 64, 0xFFD8D0C8);
        pageBlock(pr, bufs, pageLight, PW, 1);
        // The static page texture is forced here whatever the journal target's state.
        pages(pr, bufs, pageLight, PW, 1, lampOn, false);
        ribbon(pr, bufs, pageLight);
        Solid cl = new Solid(plf, bufs, Tex.BOOK, 256f, pageLight);
        cl.walls(-5, -5, -3, PW, PH + 5, 0, 128, 0, 64, 64, 0xFFFFFFFF);
        cl.quad(-5, -5, 0, PW, -5, 0, PW, PH + 5, 0, -5, PH + 5, 0, 128, 0, 64, 64, 0xFFFFFFFF, 0, 0, 1);
        cl.quad(PW, -5, -3, -5, -5, -3, -5, PH + 5, -3, PW, PH + 5, -3, 0, 0, 128, 164, 0xFFFFFFFF, 0, 0, -1);
        pageBlock(plf, bufs, pageLight, PW, -1);
        pages(plf, bufs, pageLight, PW, -1, lampOn, false);
        // Unlike render(), this path draws no tabs and no beam, and leaves the picking inverses
        // untouched.
        if (lampOn > 0.01f) readingLamp(pr, bufs, pageLight, light, lampOn, partial);
    }

    public static boolean wanted() { return wanted; }

    // ---- construction ----
    private static PoseStack poseOf(Matrix4f m) {
        PoseStack ps = new PoseStack();
        ps.m_85850_().m_252922_().set(m);
        ArmRig.fixNormals(ps);
        return ps;
    }

    /** The page block's visible edges: the fore edge and the curved edges at y=0 and y=PH. */
    private static void pageBlock(PoseStack ps, MultiBufferSource bufs, int light, float spineX, int dir) {
        Solid s = new Solid(ps, bufs, Tex.BOOK, 256f, light);
        // block edge (local x = spineX + dir*PW)
        float ex = spineX + dir * PW;
        // The 0.05 offset matches the page sheets' height, so the block edge meets the pages
        // without a gap.
        float ez = surface(PW) + 0.05f;
        s.quad(ex, 0, ez, ex, PH, ez, ex, PH, 0, ex, 0, 0, 128, 64, 32, 32, 0xFFFFFFFF, dir, 0, 0);
        // curved edges following the page surface
        int n = PAGE_STEPS;
        for (int i = 0; i < n; i++) {
            float u0 = curveD(i, n), u1 = curveD(i + 1, n);
            float x0 = spineX + dir * u0, x1 = spineX + dir * u1;
            float z0 = surface(u0) + 0.05f, z1 = surface(u1) + 0.05f;
            s.quad(x0, 0, z0, x1, 0, z1, x1, 0, 0, x0, 0, 0, 128, 64, 32, 32, 0xFFF0F0F0, 0, -1, 0);
            // edge at y=PH, slightly darker and slanted
            s.quad(x1, PH, z1, x0, PH, z0, x0, PH - TAIL_UNDERCUT, 0, x1, PH - TAIL_UNDERCUT, 0, 128, 64, 32, 32, 0xFFE4E4E4, 0, 0.97f, -0.24f);
        }
    }

    /**
     * Segment positions bunch toward the spine, where the curve rises fastest: t = 0.5 gives
     * 160*(0.0875 + 0.325) = 66, and t = 1 gives exactly PW.
     */
    private static float curveD(int i, int n) { float t = (float) i / n; return PW * t * t * 0.35f + PW * t * 0.65f; }

    /** The page sheets laid over the block, textured from the journal target when it is ready. */
    private static void pages(PoseStack ps, MultiBufferSource bufs, int light, float spineX, int dir, float show) {
        pages(ps, bufs, light, spineX, dir, show, JournalTarget.ready());
    }

    private static void pages(PoseStack ps, MultiBufferSource bufs, int light, float spineX,
                              int dir, float show, boolean target) {
        // With the render target the texture spans the whole spread (SHARED_W by SHARED_H), so u
        // is taken from absolute spread x; the static texture uses fixed 512x256 divisors.
        ResourceLocation skin = target ? JournalTarget.ID : Tex.PAGES;
        float texW = target ? SHARED_W : 512f;
        float texH = target ? SHARED_H : 256f;
        VertexConsumer vc = bufs.m_6299_(RenderType.m_110497_(skin));
        Matrix4f M = ps.m_85850_().m_252922_();
        int n = PAGE_STEPS, bands = PAGE_BANDS;
        for (int i = 0; i < n; i++) {
            float u0 = curveD(i, n), u1 = curveD(i + 1, n);
            float x0 = spineX + dir * u0, x1 = spineX + dir * u1;
            float h0 = surface(u0) + 0.05f, h1 = surface(u1) + 0.05f;
            float tu0 = x0 / texW, tu1 = x1 / texW;
            for (int b = 0; b < bands; b++) {
                float y0 = (float) (PH * b) / bands, y1 = (float) (PH * (b + 1)) / bands;
                // Only the render-target branch flips v; the static page texture is sampled
                // top-down.
                float tv0 = target ? 1f - y0 / PH : y0 / texH;     // render target is flipped
                float tv1 = target ? 1f - y1 / PH : y1 / texH;     // vertically
                int a0 = paperTint(u0, y0, show), a1 = paperTint(u0, y1, show);
                int b0 = paperTint(u1, y0, show), b1 = paperTint(u1, y1, show);
                quad2(vc, M, x0, y0, h0, tu0, tv0, a0, x0, y1, h0, tu0, tv1, a1,
                        x1, y1, h1, tu1, tv1, b1, x1, y0, h1, tu1, tv0, b0, light);
            }
        }
    }

    /** Per-vertex paper shade: darker near the spine and, while the lamp is on,
     * dimmer away from a warm spot near the lamp. */
    private static int paperTint(float u, float y, float lamp) {
        // Base shade climbs from 0.72 at the spine to full brightness 16 units out.
        float v = 0.72f + 0.28f * Mth.m_14036_(u / 16f, 0f, 1f);
        float head = 0.0f;
        if (lamp > 0) {
            float dx = u, dy = (y - LAMP_SPOT_Y) * 1.25f;
            // The distance to the lamp spot is stretched 1.25 times vertically and fades to
            // nothing at 190 units; this is smoothstepped into head.
            float dd = 1f - Mth.m_14036_(Mth.m_14116_(dx * dx + dy * dy) / 190f, 0f, 1f);
            head = dd * dd * (3f - 2f * dd);
            v *= 1f - lamp * (ShaderCompat.shadersOn() ? 0.40f : 0.30f) * (1f - head);
        }
        // warm tint: green and blue drop toward the lamp spot
        float w = lamp * (0.35f + 0.65f * head);
        // Red keeps v, green drops up to 5% and blue up to 16% as w rises, which gives the warm
        // tint.
        int r = (int) (255 * v), gg = (int) (255 * v * (1f - 0.05f * w)), bl = (int) (255 * v * (1f - 0.16f * w));
        return 0xFF000000 | r << 16 | gg << 8 | bl;
    }

    /** Alpha of the inner and outer beam cone. */
    private static final int[] BEAM_A = {70, 34};
    private static final float[][] OVERLAY = new float[8][2];   // ndc xy for drawBeamOverlay
    private static float overlayAlpha;
    /** Beam quads in book space: inner cone then outer cone, each from the
     * lens down to the page. */
    private static float[][] beamCorners() {
        float cx = PW;
        float ey = LAMP_LENS_Y, ez = LAMP_LENS_Z;
        float fy = 75f, fz = surface(PW / 2f) + 2.5f;
        return new float[][]{
                {cx - 10f, ey, ez}, {cx + 10f, ey, ez},
                {cx + 62f, fy, fz}, {cx - 62f, fy, fz},
                {cx - 11f, ey, ez - 0.6f}, {cx + 11f, ey, ez - 0.6f},
                {cx + 92f, fy + 18f, fz}, {cx - 92f, fy + 18f, fz}};
    }

    private static void lampBeam(PoseStack ps, MultiBufferSource bufs, float show) {
        // Cleared every call so drawBeamOverlay only draws corners saved during this frame's
        // render.
        overlayAlpha = 0f;
        if (show <= 0.01f) return;
        // When shaders are on, the world-space additive beam is replaced by a screen-space overlay
        // built from the same corners.
        if (ShaderCompat.shadersOn()) {
            // with shaders, keep the projected corners and draw the beam later as a screen overlay
            Matrix4f matrix = new Matrix4f(RenderSystem.getProjectionMatrix()).mul(ps.m_85850_().m_252922_());
            float[][] c = beamCorners();
            for (int i = 0; i < c.length; i++) {
                Vector4f v = new Vector4f(c[i][0], c[i][1], c[i][2], 1f).mul(matrix);
                // A corner behind the camera (w near zero or negative) cannot be projected, so the
                // overlay is dropped for this frame and overlayAlpha stays 0.
                if (v.w <= 0.001f) return;
                OVERLAY[i][0] = v.x / v.w;
                OVERLAY[i][1] = v.y / v.w;
            }
            overlayAlpha = show;
            return;
        }
        // flush the book layers first so the additive beam draws over them
        if (bufs instanceof MultiBufferSource.BufferSource bs) {
            bs.m_109912_(RenderType.m_110497_(JournalTarget.ID));
            bs.m_109912_(RenderType.m_110497_(Tex.PAGES));
            bs.m_109912_(RenderType.m_110458_(Tex.BOOK));
        }
        RenderType beamType = RenderType.m_110502_();
        VertexConsumer vc = bufs.m_6299_(beamType);
        Matrix4f M = ps.m_85850_().m_252922_();
        // inner and outer cone, both windings, fading from the lens to the page
        float[][] c = beamCorners();
        for (int r = 0; r < 2; r++) {
            int a = (int) (show * BEAM_A[r]);
            for (int w = 0; w < 2; w++)
                for (int j = 0; j < 4; j++) {
                    // The second pass reverses the corner order, so the beam is seen from both
                    // sides even with back-face culling.
                    float[] p = c[r * 4 + (w == 0 ? j : 3 - j)];
                    // The first two corners of each cone sit at the lens and take full alpha; the
                    // two on the page take zero alpha, so the beam fades along its length.
                    int aj = (w == 0 ? j : 3 - j) < 2 ? a : 0;
                    vc.m_252986_(M, p[0], p[1], p[2]).m_6122_(0xFF, 214, 140, aj).m_5752_();
                }
        }
        if (bufs instanceof MultiBufferSource.BufferSource bs) bs.m_109912_(beamType);
    }

    /** Same beam, drawn as an additive 2D overlay in screen space from the
     * corners saved by lampBeam while shaders are on. */
    public static void drawBeamOverlay(GuiGraphics g) {
        if (overlayAlpha <= 0.01f || !visible() || !heldMode()) return;
        float sw = g.m_280182_(), sh = g.m_280206_();
        Matrix4f M = g.m_280168_().m_85850_().m_252922_();
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder buf = Tesselator.m_85913_().m_85915_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        for (int r = 0; r < 2; r++) {
            // The overlay is drawn at 80% of the world beam's alpha.
            int a = (int) (overlayAlpha * BEAM_A[r] * 0.8f);
            for (int j = 0; j < 4; j++) {
                float[] p = OVERLAY[r * 4 + j];
                // NDC to GUI pixels: x from [-1,1] to [0,sw]; y is flipped because NDC y points up
                // and screen y points down. For example, ndc (0, 0.5) becomes (sw/2, sh/4).
                buf.m_252986_(M, (p[0] + 1f) / 2f * sw, (1f - p[1]) / 2f * sh, 0f)
                        .m_6122_(0xFF, 214, 140, j < 2 ? a : 0).m_5752_();
            }
        }
        BufferUploader.m_231202_(buf.m_231175_());
        // Restore the blend, depth and cull state changed above, so GUI drawing after this is
        // unaffected.
        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /** The seven tabs along the right edge, textured from the journal target. */
    private static void tabs(PoseStack ps, MultiBufferSource bufs, int light) {
        if (!JournalTarget.ready()) return;
        VertexConsumer vc = bufs.m_6299_(RenderType.m_110497_(JournalTarget.ID));
        Matrix4f M = ps.m_85850_().m_252922_();
        // Tabs sit 0.6 below the page surface at the fore edge, so the page sheets cover their
        // inner ends.
        float foreZ = surface(PW) - 0.6f;
        for (int i = 0; i < 7; i++) {
            float ty = JournalScreen.tabY(i), bot = ty + 25f;
            float sx = 318f, ex = SHARED_W;
            // Tab u and v map straight into the render target using the same flipped-v rule as the
            // page sheets.
            float skinU0 = sx / SHARED_W, skinU1 = ex / SHARED_W;
            float vTop = 1f - ty / SHARED_H, vBot = 1f - bot / SHARED_H;
            quad2(vc, M, sx, ty, foreZ, skinU0, vTop, 0xFFFFFFFF,
                    sx, bot, foreZ, skinU0, vBot, 0xFFFFFFFF,
                    ex, bot, foreZ, skinU1, vBot, 0xFFFFFFFF,
                    ex, ty, foreZ, skinU1, vTop, 0xFFFFFFFF, light);
        }
    }

    /** The bookmark ribbon along the spine side of the right page, with a
     * tail hanging past the bottom edge. */
    private static void ribbon(PoseStack ps, MultiBufferSource bufs, int light) {
        Solid s = new Solid(ps, bufs, Tex.BOOK, 256f, light);
        float rx0 = PW + 1.2f, rx1 = rx0 + 2.6f;
        // The ribbon lies 3.5 units from the spine, 0.15 above the page surface, so it does not
        // z-fight the sheets.
        float kz = surface(3.5f) + 0.15f;
        s.quad(rx0, -2, kz, rx1, -2, kz, rx1, PH, kz, rx0, PH, kz, 192, 64, 8, 40, 0xFFD8D8D8, 0, 0, 1);
        s.quad(rx0, PH, kz, rx1, PH, kz, rx1 + 1.5f, PH + 16, kz + 4, rx0 + 1.5f, PH + 18, kz + 4,
                192, 104, 8, 8, 0xFFFFFFFF, 0, -0.3f, 1);
    }

    /** The reading lamp: a clamp on the spine, an arm of rod segments and a
     * lens head whose face glows while the lamp is on. */
    private static void readingLamp(PoseStack ps, MultiBufferSource bufs, int light, int packedLight,
                                    float show, float partial) {
        Solid s = new Solid(ps, bufs, Tex.BOOK, 256f, light);
        float px = PW;
        // clamp on the spine
        s.box(px - 5, -8, -4.5f, px + 5, -1, -3, 160, 64, 16, 16, 0xFFFFFFFF);
        s.box(px - 5, -8, -3, px + 5, -5, 9, 160, 64, 16, 16, 0xFFFFFFFF);
        s.box(px - 4, -8, 9, px + 4, 3, 10.2f, 160, 64, 16, 16, 0xFFF0F0F0);
        // arm: rod segments through these points, ending at the lens head
        Vector3f[] spine = {
                new Vector3f(px, -8, 9.5f), new Vector3f(px, -16, 13),
                new Vector3f(px, -22, 22), new Vector3f(px, -20, 32),
                new Vector3f(px, -14, 38)};
        for (int i = 0; i < spine.length - 1; i++) rod(s, spine[i], spine[i + 1], 1.1f);
        Vector3f lens = spine[spine.length - 1];
        float lx = px, ly = lens.y, lz = lens.z;
        s.box(lx - 13, ly - 2.5f, lz - 3, lx + 13, ly + 1.5f, lz + 3, 160, 64, 16, 16, 0xFFFFFFFF);
        // lens faces: glow light while on, texture switches between lit and unlit
        int glow = show > 0.01f ? Lamp.glow(packedLight, partial) : light;
        Solid lt = new Solid(ps, bufs, Tex.BOOK, 256f, glow);
        int v0 = show > 0.5f ? 176 : 200;
        lt.quad(lx - 11.5f, ly + 1.55f, lz - 2.2f, lx + 11.5f, ly + 1.55f, lz - 2.2f, lx + 11.5f, ly + 1.55f, lz + 2.2f, lx - 11.5f, ly + 1.55f, lz + 2.2f, v0, 64, 16, 16, 0xFFFFFFFF, 0, 1, 0);
        lt.quad(lx - 11.5f, ly - 0.5f, lz + 3.05f, lx + 11.5f, ly - 0.5f, lz + 3.05f, lx + 11.5f, ly + 1.3f, lz + 3.05f, lx - 11.5f, ly + 1.3f, lz + 3.05f, v0, 68, 16, 4, 0xFFFFFFFF, 0, 0, 1);
    }

    /** A square rod from a to b with half-width r; its sides are oriented
     * against the x axis. */
    private static void rod(Solid s, Vector3f a, Vector3f b, float r) {
        Vector3f f = new Vector3f(b).sub(a).normalize();
        // The rod cross-section is built from the x axis; this holds only while a rod is not
        // parallel to x. Every lamp segment here runs in the y-z plane.
        Vector3f r0 = new Vector3f(1, 0, 0);
        Vector3f r1 = new Vector3f(f).cross(r0).normalize();
        float us = 160, vs = 64, sz = 16, flat = 4;
        // 4 ring corners around the rod axis
        Vector3f[] ring = {
                new Vector3f(r0).mul(r).add(new Vector3f(r1).mul(r)),
                new Vector3f(r0).mul(-r).add(new Vector3f(r1).mul(r)),
                new Vector3f(r0).mul(-r).add(new Vector3f(r1).mul(-r)),
                new Vector3f(r0).mul(r).add(new Vector3f(r1).mul(-r))};
        for (int i = 0; i < 4; i++) {
            Vector3f p0 = ring[i], p1 = ring[(i + 1) % 4];
            Vector3f n = new Vector3f(p0).add(p1).normalize();
            s.quad(a.x + p0.x, a.y + p0.y, a.z + p0.z, b.x + p0.x, b.y + p0.y, b.z + p0.z,
                    b.x + p1.x, b.y + p1.y, b.z + p1.z, a.x + p1.x, a.y + p1.y, a.z + p1.z,
                    us, vs, sz, flat, 0xFFFFFFFF, n.x, n.y, n.z);
        }
    }

    /** A textured quad with per-vertex ARGB colour, both windings. */
    private static void quad2(VertexConsumer vc, Matrix4f M, float x0, float y0, float z0, float u0, float v0, int c0,
                              float x1, float y1, float z1, float u1, float v1, int c1,
                              float x2, float y2, float z2, float u2, float v2, int c2,
                              float x3, float y3, float z3, float u3, float v3, int c3, int light) {
        float[][] v = {{x0, y0, z0, u0, v0, c0}, {x1, y1, z1, u1, v1, c1},
                {x2, y2, z2, u2, v2, c2}, {x3, y3, z3, u3, v3, c3}};
        // Both windings are emitted, so the pages stay visible from behind while the left half is
        // swinging.
        for (int pass = 0; pass < 2; pass++)
            for (int i = 0; i < 4; i++) {
                float[] p = v[pass == 0 ? i : 3 - i];
                // Colours travel through the float array as ints; ARGB is unpacked with the alpha
                // shifted unsigned from the top byte.
                int col = (int) p[5];
                vc.m_252986_(M, p[0], p[1], p[2]).m_6122_(col >> 16 & 0xFF, col >> 8 & 0xFF, col & 0xFF, col >>> 24)
                        .m_7421_(p[3], p[4]).m_85969_(light).m_5752_();
            }
    }

    private static Vector3f transform(Matrix4f M, float x, float y, float z) {
        Vector4f v = new Vector4f(x, y, z, 1f).mul(M);
        return new Vector3f(v.x, v.y, v.z);
    }

    // ---- input mapping: reverse-pick (screen -> book space) ----

    /**
     * Map a GUI-scaled mouse position onto the last rendered spread.
     *
     * @return {x, y} in book space, or null if not over a page
     */
    public static double[] pick(double guiMouseX, double guiMouseY) {
        // Picking uses the inverses stored by the last render(), so it is refused until the turn
        // has nearly finished and the spread lies flat.
        if (!pickable) return null;
        Minecraft mc = Minecraft.m_91087_();
        float sw = mc.m_91268_().m_85445_(), sh = mc.m_91268_().m_85446_();
        float nx = (float) (guiMouseX / sw * 2 - 1), ny = (float) (1 - guiMouseY / sh * 2);
        Vector4f np = new Vector4f(nx, ny, -1, 1).mul(PROJ_INV);
        Vector4f fp = new Vector4f(nx, ny, 1, 1).mul(PROJ_INV);
        // Divide by w after unprojecting, because the inverse projection leaves homogeneous
        // coordinates; the near point (z = -1) and far point (z = 1) then span the view ray
        // through the mouse.
        np.div(np.w);
        fp.div(fp.w);
        // right page (with tabs) first, then the left page
        double[] r = hit(RIGHT_INV, np, fp, PW, SHARED_W);
        if (r != null) return r;
        return hit(LEFT_INV, np, fp, 0, PW);
    }

    private static double[] hit(Matrix4f inv, Vector4f np, Vector4f fp, float minX, float maxX) {
        Vector4f a = new Vector4f(np).mul(inv), b = new Vector4f(fp).mul(inv);
        a.div(a.w);
        b.div(b.w);
        float dz = b.z - a.z;
        if (Math.abs(dz) < 1e-6f) return null;
        // Solve the book-space ray for the plane z = T, the pivot depth used by the page-turn
        // matrix; a ray parallel to that plane (dz near zero) has no hit and returns null.
        float t = (T - a.z) / dz;      // intersect the plane z = T
        float x = a.x + (b.x - a.x) * t, y = a.y + (b.y - a.y) * t;
        if (x < minX || x > maxX || y < -2 || y > PH + 2) return null;
        return new double[]{x, y};
    }

    public static boolean pickable() { return pickable; }
}
