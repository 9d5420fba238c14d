package dev.callemex.client.wrist;

import dev.callemex.ImmersionConfig;
import dev.callemex.client.compat.Lso;
import dev.callemex.client.render.DevicePainter;
import dev.callemex.client.render.Tex;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/** The "Classic" watch face: segmented brass dials for health, hunger and armor,
 *  plus a centred thirst dial when the thirst row is shown. */
public final class ClassicFace {

    // ── Dial layout (dressing-local px): {centre x, centre y, radius}. ──
    static final float C = 36f;
    /**
     * Each dial array is read as d[0] centre x, d[1] centre y, d[2] radius; all ring radii below
     * are offsets inward from d[2].
     */
    static final float[] HEALTH = {18.5f, 38f, 10f};
    static final float[] FOOD = {53.5f, 38f, 10f};
    static final float[] ARMOR = {36f, 54f, 9f};
    // Thirst-row layout: health/food move up, armor and thirst share the bottom row.
    static final float[] HEALTH4 = {19f, 34f, 9f};
    /**
     * With the thirst row shown, the four dials shrink so two fit the bottom row; radii under 10
     * also scale the centre icon and number down.
     */
    static final float[] FOOD4 = {53f, 34f, 9f};
    static final float[] ARMOR4 = {27f, 52f, 8f};
    static final float[] WATER4 = {45f, 52f, 8f};
    private static final ResourceLocation ICONS = new ResourceLocation("minecraft", "textures/gui/icons.png");

    // Geometry: 270° sweep, gap facing south.
    private static final float START = 225f, SPAN = 270f;
    /**
     * GAP_DEG is trimmed from each dial segment, which leaves a 1.6° margin on either side of it.
     */
    private static final float GAP_DEG = 3.2f;
    private static final int EMPTY = 0xCDBF9F, EMPTY_EDGE = 0xB8A884;
    // Hairline ring spans [r - THIN_IN, r - THIN_OUT].
    static final float THIN_IN = 5.25f, THIN_OUT = 4f;

    // Body-heat gauge: centre and half-sweep in degrees.
    private static final float GX = 36f, GY = 30.8f, GSPAN = 55f;

    private ClassicFace() {}

    static void paint(DevicePainter back, DevicePainter front, AbstractClientPlayer player,
                      WatchFace.Reading rd, float pt, float alpha, float lamp) {
        // The alpha is clamped to 0..1 and becomes the alpha byte that is ORed into every colour
        // below, so an RGB constant must keep its top byte zero.
        int a = (int) (Mth.m_14036_(alpha, 0f, 1f) * 255f) << 24;
        boolean detailed = ImmersionConfig.on(ImmersionConfig.DETAILED_NUMBERS);
        boolean thirst = WatchFace.thirstRow(rd);
        back.texOf(thirst ? Tex.CLASSIC4 : Tex.CLASSIC, 128, 128, 0, 0, WatchFace.SIZE, WatchFace.SIZE, 0, 0, WatchFace.SIZE, WatchFace.SIZE, 0xFFFFFFFF, 0f);
        WatchFace.sky(front, player, pt, a, 26f, 12f, 46f, 22f, -0.60f, false);
        // Alert banner: blinking plate with the alert's icon.
        if (rd.banner != null) {
            // The plate toggles between its two reds every 4 time units.
            front.fill(25f, 11f, 22f, 11.5f, a | (((int) rd.time / 4 % 2) == 0 ? 0x9A1C16 : 0x4A0C0A), -0.30f);
            front.texOf(rd.banner.tex, 256, 256, 25f + 7.4f, 13f + 1.6f, 7.2f, 7.2f, rd.banner.u, rd.banner.v, rd.banner.size, rd.banner.size, a | 0xFFFFFF, -0.28f);
        }
        // The dials are chosen once, so health, food and armor keep one layout for the whole
        // frame.
        float[] healthDial = thirst ? HEALTH4 : HEALTH;
        float[] foodDial = thirst ? FOOD4 : FOOD;
        float[] armorDial = thirst ? ARMOR4 : ARMOR;
        // Temperature/wetness gauge, injury figure and thermometer readout,
        // hidden while a banner is up.
        if (rd.lso != null && rd.banner == null) {
            if (rd.lso.temperature || rd.lso.wetness) gauge(front, rd, a);
            if (rd.lso.injuries && rd.lso.wounded) {
                front.fill(26.4f, 12.4f, 5.2f, 9.2f, a | 0x17130E, -0.30f);
                WatchFace.bodyFigure(front, 27.1f, 12.8f, 8.4f, rd.lso, a, -0.28f);
            }
            if (rd.lso.temperature && rd.lso.thermometer) {
                String deg = Lso.degrees(rd.lso);
                float ds = 0.28f, tw = front.font().m_92895_(deg) * ds;
                front.fill(45.6f - tw - 1.2f, 18.6f, tw + 1.2f, 3f, a | 0x17130E, -0.30f);
                front.text(deg, 45.6f - tw - 0.6f, 19f, ds, a | 0xE8D8A8, -0.28f);
            }
        }
        dial(front, healthDial, rd.health, a, WatchFace.warn(WatchAlerts.Kind.HEALTH, rd));
        // Absorption is drawn on the hairline band, not the beads, and only when positive; the
        // value is clamped to a full sweep.
        if (rd.absorb > 0f) thinArc(front, healthDial, rd.absorb, 0xE0A818, a, 0.30f);
        center(front, healthDial, detailed, rd.hp, rd.heartU, rd.heartV, rd.heartJig, a);
        dial(front, foodDial, rd.food, a, WatchFace.warn(WatchAlerts.Kind.HUNGER, rd));
        track(front, foodDial, a);
        thinArc(front, foodDial, rd.sat, 0xD99A10, a, 0.30f);
        if (rd.preview != null) {
            // The preview alpha comes with its own top byte, so the face alpha a does not apply
            // to the ghost arcs.
            ghost(front, foodDial, rd.foodFrac, rd.preview[0], rd.previewAlpha | 0xD88A2A, false);
            ghost(front, foodDial, rd.sat, rd.preview[1], rd.previewAlpha | 0xE8A814, true);
        }
        center(front, foodDial, detailed, rd.foodLevel, rd.foodU, 27, rd.foodJig, a);
        dial(front, armorDial, rd.armor, a, WatchFace.warn(WatchAlerts.Kind.ARMOR, rd));
        // Per-piece durability ring on the armor dial.
        if (rd.anyDur) durabilityRing(front, armorDial, rd, a);
        center(front, armorDial, detailed, rd.armorValue, 34, 9, 0f, a);
        if (thirst) {
            // Thirst dial: hydration beads, thirst saturation band and drink previews.
            dial(front, WATER4, rd.thirst, a, WatchFace.warn(WatchAlerts.Kind.THIRST, rd));
            track(front, WATER4, a);
            // Thirst saturation and hydration are on a 0..20 scale, so dividing by 20 gives the
            // 0..1 sweep fraction; for example 10 gives half the arc.
            thinArc(front, WATER4, rd.lso.thirstSat / 20f, 0x4AA8F0, a, 0.30f);
            if (rd.lso.drinkPreview != null && rd.previewAlpha != 0) {
                ghost(front, WATER4, rd.lso.hydration / 20f, rd.lso.drinkPreview[0], rd.previewAlpha | 0x5AA0E8, false);
                ghost(front, WATER4, rd.lso.thirstSat / 20f, rd.lso.drinkPreview[1], rd.previewAlpha | 0x8CC8F8, true);
            }
            if (detailed) {
                String num = Integer.toString(rd.lso.hydration);
                // The text scale follows the dial radius, so a radius of 8 gives 0.40 for up to
                // two digits and 0.288 for three.
                float ds = (num.length() > 2 ? 0.36f : 0.50f) * WATER4[2] / 10f;
                front.text(num, WATER4[0] - front.font().m_92895_(num) * ds / 2f + 0.2f, WATER4[1] - 4f * ds + 0.4f, ds, a | 0x3A3020, 0.30f);
            } else {
                // Water droplet icon in the dial centre.
                float s = 6.6f * WATER4[2] / 10f;
                WatchFace.waterIcon(front, WATER4[0] - s / 2f, WATER4[1] - s / 2f + rd.thirstJig, s, rd.lso.thirstFx, a);
            }
            alertDot(front, WATER4, WatchAlerts.Kind.THIRST, rd, a);
        }
        alertDot(front, healthDial, WatchAlerts.Kind.HEALTH, rd, a);
        alertDot(front, foodDial, WatchAlerts.Kind.HUNGER, rd, a);
        alertDot(front, armorDial, WatchAlerts.Kind.ARMOR, rd, a);
        if (rd.level > 0) {
            String lvl = Integer.toString(rd.level);
            // Unlike the dial numbers, the level only switches to the small scale from four digits
            // onward.
            float s = lvl.length() > 3 ? 0.36f : 0.50f;
            front.text(lvl, C - front.font().m_92895_(lvl) * s / 2f + 0.2f, 33.5f - 4f * s, s, a | 0x2E7A12, 0.30f);
        }
        if (rd.xp > 0f)
            front.arc(C, C, 28.85f, 29.95f, 0, 360f * rd.xp, a | 0x5EC81A, 0.25f);
        if (lamp > 0.01f) {
            // Flash sparkles around the rim.
            int sa = (int) (lamp * 235f) << 24;
            for (int k = 0; k < 12; k++) {
                // Skip the quarter marks, and on the thirst row the positions next to the bottom.
                if (k % 3 == 0 || (thirst && (k == 5 || k == 7))) continue;
                float rad = k * 30f * 0.017453292f;
                // An angle of 0 points up, because the y offset subtracts the cosine.
                front.fill(C + Mth.m_14031_(rad) * 26f - 0.75f, C - Mth.m_14089_(rad) * 26f - 0.75f, 1.5f, 1.5f, sa | 0xCFFFC0, 0.40f);
            }
        }
    }

    // ── Armor durability ring: one segment per armor piece, a brass track with the
    // durability-coloured fill on top. ─────
    private static void durabilityRing(DevicePainter p, float[] d, WatchFace.Reading rd, int a) {
        // Four segments of 67.5° each, with 2° trimmed from each end, fill the same 270° sweep as
        // the dials.
        float ri = d[2] - THIN_IN, ro = d[2] - THIN_OUT, seg = SPAN / 4f;
        for (int k = 0; k < 4; k++) {
            float s0 = START + k * seg + 2f, e1 = START + (k + 1) * seg - 2f;
            p.arc(d[0], d[1], ri, ro, s0, e1, a | 0xB9AA86, 0.27f);
            // armorDur and armorCol are indexed 0..3, so both need at least four entries.
            if (rd.armorDur[k] > 0f)
                p.arc(d[0], d[1], ri, ro, s0, s0 + (e1 - s0) * rd.armorDur[k], a | rd.armorCol[k], 0.30f);
        }
    }

    // ── Alert dot: a pulsing red dot at the bottom of a dial while its alarm is on.
    private static void alertDot(DevicePainter p, float[] d, WatchAlerts.Kind kind, WatchFace.Reading rd, int a) {
        if (!WatchFace.alarm(kind, rd)) return;
        float ga = (a >>> 24) & 0xFF;
        // The alpha pulses between 55% and 100% of the face alpha.
        int na = (int) (ga * (0.55f + 0.45f * Mth.m_14031_(rd.time * 0.30f)));
        p.disc(d[0], d[1] + d[2] - 2.2f, 1.25f, (na << 24) | 0xE8281E, 0.32f);
    }

    // ── The dial: ten segments, each an empty track with a brass edge and a bead
    // fill for its amount. The track warms toward orange as the warning rises.
    private static void dial(DevicePainter p, float[] d, WatchFace.Gauge g, int a, float warn) {
        // A warn of 0 or below keeps the plain empty colour; lerp clamps warn values above 1.
        int track = warn > 0 ? DeviceColors.lerp(EMPTY, 0xC03A2A, warn) : EMPTY;
        float cx = d[0], cy = d[1], r = d[2];
        float ri = r - 3.6f, ro = r - 1.2f, step = SPAN / WatchFace.CELLS;
        // Gauges with more than three fill colours also paint a backdrop bead
        // on segments that aren't full.
        boolean chunky = g.fill().length > 3;
        for (int k = 0; k < WatchFace.CELLS; k++) {
            float s0 = START + k * step + 1.6f, s1 = s0 + step - GAP_DEG;
            p.arc(cx, cy, ri, ro, s0, s1, a | track, 0.20f);
            // Brass inner edge on every segment.
            p.arc(cx, cy, ri, ri + 0.5f, s0, s1, a | EMPTY_EDGE, 0.21f);
            if (chunky && g.amount()[k] < 1) {
                bead(p, cx, cy, ri, ro, s0, s1, g.fill()[3], g.fill()[4], g.fill()[5], a, 0.22f);
            }
            float seg = g.amount()[k];
            if (seg > 0f) {
                // Partial segments of at least half show as exactly half.
                float fa = seg >= 0.5f && seg < 1f ? 0.5f : seg;
                bead(p, cx, cy, ri, ro, s0, s0 + (s1 - s0) * fa, g.fill()[0], g.fill()[1], g.fill()[2], a, 0.24f);
            }
        }
    }

    // A bead: body arc with a light outer rim and a dark inner rim.
    private static void bead(DevicePainter p, float cx, float cy, float ri, float ro,
                             float s0, float s1, int light, int body, int shade, int a, float z) {
        p.arc(cx, cy, ri, ro, s0, s1, a | body, z);
        // The rims sit 0.01 above the body so they paint over it.
        p.arc(cx, cy, ro - 0.6f, ro, s0, s1, a | light, z + 0.01f);
        p.arc(cx, cy, ri, ri + 0.6f, s0, s1, a | shade, z + 0.01f);
    }

    private static void track(DevicePainter p, float[] d, int a) {
        p.arc(d[0], d[1], d[2] - THIN_IN, d[2] - THIN_OUT, START, START + SPAN, a | 0xB9AA86, 0.27f);
    }

    // Saturation/hydration band: a hairline arc inside the bead strip.
    private static void thinArc(DevicePainter p, float[] d, float v, int rgb, int a, float z) {
        if (v <= 0f) return;
        float ri = d[2] - THIN_IN, ro = d[2] - THIN_OUT, e = START + SPAN * Mth.m_14036_(v, 0f, 1f);
        p.arc(d[0], d[1], ri, ro, START, e, a | rgb, z);
        p.arc(d[0], d[1], ro - 0.35f, ro, START, e, a | 0xFFE680, z + 0.01f);
    }

    // Preview of a gain: arc from the current to the projected value, on the bead
    // band or, for the saturation preview, on the hairline band.
    private static void ghost(DevicePainter p, float[] d, float cur, float proj, int rgb, boolean saturation) {
        float c = Mth.m_14036_(cur, 0f, 1f), pr = Mth.m_14036_(proj, 0f, 1f);
        // Nothing is drawn unless the projected value exceeds the current one after both are
        // clamped to 0..1.
        if (pr <= c) return;
        float ri = saturation ? d[2] - THIN_IN : d[2] - 3.6f;
        float ro = saturation ? d[2] - THIN_OUT : d[2] - 1.2f;
        p.arc(d[0], d[1], ri, ro, START + SPAN * c, START + SPAN * pr, rgb, 0.32f);
    }

    // ── Center piece: the value as a number in detailed mode, otherwise the
    // icons.png glyph drawn over its container. ─────────────────────
    private static void center(DevicePainter p, float[] d, boolean num, int value,
                               int u, int v, float jig, int a) {
        if (num) {
            String s = Integer.toString(value);
            // The scale never grows on dials with a radius above 10, only shrinks on smaller ones.
            float scale = (s.length() > 2 ? 0.36f : 0.50f) * Math.min(1f, d[2] / 10f);
            float tw = p.font().m_92895_(s) * scale;
            p.text(s, d[0] - tw / 2f + 0.2f, d[1] - 4f * scale + 0.4f, scale, a | 0x3A3020, 0.30f);
            return;
        }
        float sz = 6.6f * Math.min(1f, d[2] / 10f);
        float ix = d[0] - sz / 2f, iy = d[1] - sz / 2f + jig;
        // The container glyph at u = 16 is drawn first, and the value glyph goes 0.01 above it.
        p.texOf(ICONS, 256, 256, ix, iy, sz, sz, 16f, v, 9f, 9f, a | 0xFFFFFF, 0.25f);
        p.texOf(ICONS, 256, 256, ix, iy, sz, sz, u, v, 9f, 9f, a | 0xFFFFFF, 0.26f);
    }

    // ── Body-heat gauge: temperature scale with target marker and needle, and the
    // wetness bar beneath it. ──
    private static void gauge(DevicePainter p, WatchFace.Reading rd, int a) {
        Lso.Reading d = rd.lso;
        if (d.temperature) {
            int n = 22;
            for (int k = 0; k < n; k++) {
                // Each of the 22 ticks covers 1/22 of the ±55° sweep; the colour runs from blue
                // through pale to red, with pale at the midpoint.
                float f0 = (float) k / n, f1 = (float) (k + 1) / n, fm = (f0 + f1) / 2f;
                int col = fm < 0.5f
                        ? DeviceColors.lerp(0x3E6CC0, 0xC9D2CC, fm / 0.5f)
                        : DeviceColors.lerp(0xC9D2CC, 0xC2452E, (fm - 0.5f) / 0.5f);
                p.arc(GX, GY, 6f, 6.7f, -GSPAN + 2f * GSPAN * f0, -GSPAN + 2f * GSPAN * f1 - 0.6f, a | col, 0.28f);
            }
            for (float f : new float[]{0f, 0.5f, 1f}) { // three tick marks
                float a0 = -GSPAN + 2f * GSPAN * f;
                p.arc(GX, GY, 6.7f, 7.3f, a0 - 1.6f, a0 + 1.6f, a | 0x5A4A30, 0.285f);
            }
            // Temperatures from 0 to 40 map onto the sweep, and values outside that range pin to
            // its ends.
            float t = Mth.m_14036_(d.temp / 40f, 0f, 1f), tg = -GSPAN + 2f * GSPAN * t;
            float tgt = Mth.m_14036_(d.target / 40f, 0f, 1f);
            float tgA = -GSPAN + 2f * GSPAN * tgt;
            p.arc(GX, GY, 6.85f, 7.6f, tgA - 3.4f, tgA + 3.2f, a | 0xB08A3C, 0.29f); // target marker
            p.arc(GX, GY, 7.05f, 7.45f, tgA - 1.7f, tgA + 1.6f, a | 0xEDE3C8, 0.295f);
            // The needle shakes at extreme temperatures, harder when dying.
            float wig = d.dying ? Mth.m_14031_(rd.time * 2.7f) * 3f
                    : d.extreme ? Mth.m_14031_(rd.time * 1.9f) * 1.2f : 0f;
            p.arc(GX, GY, 3f, 6.5f, tg - 2.6f + wig, tg + 2.6f + wig,
                    a | (!d.extreme && !d.dying ? 0x2A2418 : 0x9A1C16), 0.31f);
        }
        if (d.wetness) {
            p.arc(GX, GY, 4.3f, 5.1f, -GSPAN, GSPAN, a | 0xD2C4A2, 0.28f);
            if (d.wet > 0f) {
                int wc = Lso.wetFlash() ? 0x8CC8F8 : 0x3A86D8;
                // The wetness value is not clamped here, so a value above 1 would sweep past
                // +GSPAN.
                p.arc(GX, GY, 4.4f, 5f, -GSPAN, -GSPAN + 2f * GSPAN * d.wet, a | wc, 0.285f);
            }
        }
    }
}
