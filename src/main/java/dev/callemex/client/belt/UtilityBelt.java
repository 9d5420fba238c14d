package dev.callemex.client.belt;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.callemex.ImmersionConfig;
import dev.callemex.client.ImmersionClient;
import dev.callemex.client.ImmersionSounds;
import dev.callemex.client.Keys;
import dev.callemex.client.compat.Hands;
import dev.callemex.client.render.ArmRig;
import dev.callemex.client.render.DevicePainter;
import dev.callemex.client.render.Lamp;
import dev.callemex.client.render.Solid;
import dev.callemex.client.render.Tex;
import dev.callemex.client.wrist.WatchModel;
import dev.callemex.client.wrist.WristInspection;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Utility belt: a belt that unrolls in front of the player, carrying nine pouch slots for the
 * hotbar, with a lantern that can be lifted off its end.
 * <p>
 * Everything on the belt is placed through {@link #arc}, so pouches, buckle and strap share one
 * motion.
 */
public final class UtilityBelt {
    private UtilityBelt() {}

    /** Whether the player has toggled the belt on. */
    private static boolean wanted;

    /** Key state at the last call, for edge detection. */
    private static boolean wasDown;

    /** 0 .. 1: 0 is the belt rolled out of sight, 1 is fully unrolled. */
    private static float open;
    private static float prevOpen;

    /** 0 .. 1: how far the lantern has been lifted off the belt. Animated separately from [open]. */
    private static float lantern;
    private static float prevLantern;

    /** Ticks until another toggle sound may play. */
    private static int soundCooldown;

    /** Model units to blocks. */
    private static final float K = 0.002890625f;

    /** Belt length and its middle, in model units. */
    private static final float LEN = 272;
    private static final float CENTER = 136;

    /** Centre-to-centre of the nine pouch slots. */
    private static final float SLOT_STEP = 23;

    /** X of the centre of slot 0. */
    private static final float SLOT_X0 = 44;

    /** Scale of the arms in the belt pose. */
    private static final float ARM_SCALE = 26f / 50f;

    /** Whether the belt is currently being held open. */
    private static boolean held;

    /** Belt length in model units, for callers. */
    public static final float LENGTH = LEN;

    /** Height of the lantern's grip on the strap. */
    private static final float LANTERN_GRIP_Y = -46;

    /** Scale of the lantern block models. */
    private static final float LANTERN_SCALE = 60;

    /** Rest length of the lantern chain. */
    private static final float CHAIN_LEN = 0.75f;

    public static boolean wanted() {
        return wanted;
    }

    public static boolean held() {
        return held;
    }

    /** Eased 0 .. 1. */
    public static float open(float partialTick) {
        // The value is clamped after interpolation, so the smoothstep below only ever sees 0 .. 1.
        // For example, t = 0.5 gives 0.5 and t = 0.25 gives about 0.156.
        float t = Mth.m_14036_(Mth.m_14179_(partialTick, prevOpen, open), 0, 1);
        return t * t * (3 - 2 * t);
    }

    /** Whether anything should draw: gates the hook so it costs nothing while the belt is off. */
    public static boolean visible() {
        // Checking prevOpen as well lets the last closing frame still interpolate down to zero
        // instead of vanishing one tick early.
        return open > 0.001f || prevOpen > 0.001f;
    }

    /** Whether the selected slot's item name is drawn on the belt. Off in panel mode. */
    public static boolean showsTag() {
        return open > 0.6f
            && ImmersionConfig.on(ImmersionConfig.BELT_ITEM_TAG)
            && !usePanel(Minecraft.m_91087_());
    }

    public static void reset() {
        wanted = false;
        held = false;
        prevOpen = open = 0;
        prevLantern = lantern = 0;
    }

    public static void setWanted(boolean w, boolean sound) {
        if (wanted == w) return;
        wanted = w;
        if (w) {
            WristInspection.setWanted(false,false); // the belt and the wrist inspection are mutually exclusive
        }
        if (sound && soundCooldown == 0) {
            ImmersionSounds.belt(w);
            soundCooldown = 4;
        }
    }

    public static void handleKey(boolean bare) {
        int clicks = 0;
        while (Keys.BELT.m_90859_()) clicks++;
        boolean down = Keys.BELT.m_90857_();
        // Because wasDown is set even when bare is false, holding the key through a non-bare
        // period will not toggle once that period ends.
        if (bare && !wasDown && (down || clicks > 0)) setWanted(!wanted, true);
        wasDown = down;
    }

    public static ImmersionConfig.BeltStyle style() {
        return ImmersionConfig.SPEC.isLoaded()
            ? ImmersionConfig.BELT_STYLE.get() : ImmersionConfig.BeltStyle.ROLL;
    }

    /**
     * Whether the belt renders as the flat panel rather than the unrolling strip. Outside first
     * person the panel is always used.
     */
    public static boolean usePanel(Minecraft mc) {
        return style() == ImmersionConfig.BeltStyle.STRIP || !Hands.firstPerson(mc);
    }

    public static void tick(Minecraft mc) {
        // prevOpen and prevLantern must be stored before stepping, or open(partialTick)
        // interpolates between two copies of the same value.
        prevOpen = open;
        if (soundCooldown > 0) soundCooldown--;
        LocalPlayer player = mc.f_91074_;
        // Death or sleeping clears the toggle itself, so the belt stays shut afterwards instead of
        // reopening.
        if (player.m_21224_() || player.m_5803_()) wanted = false;

        boolean busy = mc.f_91080_ != null
            || player.m_6069_()
            || (player.m_20069_() && !player.m_20096_())
            || player.f_19789_ > 2.5f
            || player.m_21255_()
            || player.m_6117_()
            || mc.f_91066_.f_92096_.m_90857_()
            || WristInspection.raise(1) > 0.05f;

        float target = wanted && !busy ? 1 : 0;
        held = target > 0;

        // Opens slower than it closes; while busy it packs away faster still.
        float spd = ImmersionConfig.animSpeed();
        // At animSpeed 1, opening from 0 takes about 12 ticks (0.09 per tick). Closing takes about
        // 8 ticks normally (0.13) and 4 ticks while busy (0.3). Math.min and Math.max keep the
        // value from overshooting the target.
        if (open < target) open = Math.min(target, open + 0.09f * spd);
        else if (open > target) open = Math.max(target, open - (busy ? 0.3f : 0.13f) * spd);

        // The lantern is lifted once the belt is nearly all the way out, and only while the lamp is lit.
        prevLantern = lantern;
        float lanternTarget =
            open > 0.85f && target > 0 && Lamp.on(1) > 0.5f
            ? 1 : 0;
        // Lifting takes about 25 ticks at speed 1. Lowering while the belt is still wanted takes
        // about 17 ticks, and about 5 ticks once it is packing away.
        if (lantern < lanternTarget) lantern = Math.min(lanternTarget, lantern + 0.04f * spd);
        else if (lantern > lanternTarget) {
            lantern = Math.max(lanternTarget, lantern - (target > 0 ? 0.06f : 0.2f) * spd);
        }
    }

    /**
     * Where a point sits on the belt. {@code x} runs along the belt, {@code drop} across it; the belt
     * curls around a circle of the given radius, centred at CENTER.
     *
     * One method for strap, pouches, buckle and hands so they cannot disagree about where anything
     * sits.
     */
    private static Vector3f arc(float x, float drop, float radius) {
        float a = (x - CENTER) / radius;
        // A point at x = CENTER maps to the origin, and the belt curves back in -z on both sides.
        // An arc length of radius * pi/2 from the centre reaches 90 degrees.
        return new Vector3f(radius * Mth.m_14031_(a), drop, -radius * (1 - Mth.m_14089_(a)));
    }

    /** Angle of the belt at {@code x}. */
    private static float angle(float x, float radius) {
        return (x - CENTER) / radius;
    }

    /**
     * Render the belt and the arms holding it in first person. Returns whether it drew.
     */
    public static boolean renderFirstPerson(
        PoseStack p, MultiBufferSource buf, int light, float pt) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Drawing is refused while the panel style is in use, so the strip and the panel never
        // both draw.
        if (player == null || !visible() || usePanel(mc)) return false;
        if (!ImmersionClient.active()) return false;

        float o = open(pt);
        if (o <= 0.001f) return false;

        // The belt rises into view over the first part of the opening.
        float raw = Mth.m_14036_(o / 0.45f, 0, 1);
        float u = raw * raw * (3 - 2 * raw);

        // The belt straightens out over the rest of it.
        float ease = Mth.m_14036_((o - 0.2f) / 0.8f, 0, 1);
        float straight = (float) Math.pow(ease, 1.6);
        // The radius runs from about 45 model units (0.13 blocks) when curled to about 830 (2.4
        // blocks) when straight. LEN is 272, which is about 0.786 blocks.
        float radius = Mth.m_14179_(straight, 0.13f, 2.4f) / K;
        float clock = player.f_19797_ + pt;
        Lamp.on(pt);
        int lit = Lamp.lit(light,pt);

        boolean slim = "slim".equals(player.m_108564_());
        boolean mainRight = player.m_5737_() == HumanoidArm.RIGHT;
        // How far along the belt each hand holds it, capped on each side.
        float reach = Math.min(164, 1.2f * radius);
        float reachInward = Math.min(148, 1.2f * radius);
        float armOut = mainRight ? CENTER + reachInward : CENTER - reach;
        float armIn = mainRight ? CENTER - reach : CENTER + reachInward;

        // How far the lantern has been lifted, held back until the belt is mostly straight.
        float liftRaw = Mth.m_14036_(Mth.m_14179_(pt, prevLantern, lantern), 0, 1)
            * Mth.m_14036_((ease - 0.3f) / 0.5f, 0, 1);
        float lift = liftRaw * liftRaw * (3 - 2 * liftRaw);

        PoseStack arm = new PoseStack();
        // Both the pose and the normal matrices are copied, so this stack is independent and later
        // pushes on p cannot disturb it.
        arm.m_85850_().m_252922_().set(p.m_85850_().m_252922_());
        arm.m_85850_().m_252943_().set(p.m_85850_().m_252943_());

        // Camera + belt framing.
        arm.m_252880_((mainRight?1:-1)*0.085f*lift,-0.07f-(1-u)*0.6f+ Mth.m_14031_(clock * 0.05f) * 0.0015f, -0.53f);
        arm.m_252781_(Axis.f_252529_.m_252977_(-16f-(1-u)*30f));
        arm.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14031_(clock * 0.05f) * 0.3f));
        // The negative y scale flips model units to point down the screen. fixNormals follows
        // because a mirrored scale would otherwise invert the lighting normals.
        arm.m_85841_(K, -K, K);
        ArmRig.fixNormals(arm);
        // This is captured before the swing, so the strap anchor points below stay steady while
        // the belt tilts.
        Matrix4f model = new Matrix4f(arm.m_85850_().m_252922_());

        // The belt tilts around the outer hand while the lantern is lifted.
        float swing = (armIn < armOut ? -1 : 1) * 5.0f * lift;
        Vector3f fulcrum = arc(armOut, 9.0f, radius);
        // Translate, rotate and translate back turns the belt about the outer hand rather than
        // about the belt centre.
        arm.m_252880_(fulcrum.x, fulcrum.y, fulcrum.z);
        arm.m_252781_(Axis.f_252403_.m_252977_(swing));
        arm.m_252880_(-fulcrum.x, -fulcrum.y, -fulcrum.z);
        ArmRig.fixNormals(arm);
        Matrix4f belt = new Matrix4f(arm.m_85850_().m_252922_());

        Vector3f handOut = transform(belt, arc(armOut, 9.0f, radius));
        Vector3f handIn = transform(belt, arc(armIn, 9.0f, radius));

        // The off hand first reaches past the belt's end, then lifts the lantern from its grip.
        float strapX = mainRight ? -52f : 324f;
        Vector3f lanternGrip = transform(model, arc(strapX, LANTERN_GRIP_Y, radius).add(0, 0, 26));
        Vector3f pastEnd = transform(model, arc(strapX - (mainRight ? 30f : -30f), 204f, radius).add(0, 0, 60));

        // This is split at lift = 0.45. First the hand moves from the belt to a point past its
        // end, then it moves from there to the lantern grip.
        float g1 = smooth(Mth.m_14036_(lift / 0.45f, 0, 1));
        float g2 = smooth(Mth.m_14036_((lift - 0.45f) / 0.55f, 0, 1));
        boolean grip = lift > 0.45f;

        Vector3f lanternHand = grip
            ? new Vector3f(pastEnd).lerp(lanternGrip, g2)
            : new Vector3f(handIn).lerp(pastEnd, g1);

        float armLength = 0.7875f;

        // First pass: pose each arm on a scratch stack to find how far its hand is pushed off target.
        Vector3f[] spawns = new Vector3f[2];
        Vector3f[] aims = new Vector3f[2];
        Vector3f[] shifts = new Vector3f[2];
        for (int i = 0; i < 2; i++) {
            boolean leftArm = i == 0;
            boolean offHand = leftArm == mainRight;
            float s = leftArm ? -1 : 1;

            Vector3f spawn = new Vector3f(-s * 0.28f, 0.9f, -0.32f);
            Vector3f aim = new Vector3f(s * 0.35f, 0.45f, 0.85f);
            if (offHand && lift > 0) {
                spawn.lerp(new Vector3f(-s * 0.92f, 0.3f, -0.26f), lift);
                aim.lerp(new Vector3f(s * 0.1f, 0.35f, 0.93f), lift);
            }
            spawns[i] = spawn;
            aims[i] = aim;

            // This is a scratch stack only. Its result measures how far the arm rig pushes the
            // hand off the target, and nothing is drawn from it.
            PoseStack probe = new PoseStack();
            probe.m_85850_().m_252922_().set(p.m_85850_().m_252922_());
            ArmRig.frame(probe, leftArm, slim, offHand ? lanternHand : handOut, spawn, aim, armLength, ARM_SCALE);
            shifts[i] = ArmRig.handShift(probe, leftArm, slim, armLength);
        }

        // Move the belt with the hands: both hands while it is held in two, the main hand alone once
        // the off hand takes the lantern.
        Vector3f mainShift = shifts[mainRight ? 1 : 0];
        Vector3f offShift = shifts[mainRight ? 0 : 1];
        Vector3f beltShift = new Vector3f(mainShift)
            .lerp(new Vector3f(mainShift).add(offShift).mul(0.5f), 1 - lift);
        if (beltShift.lengthSquared() > 0) {
            // The translation is multiplied on the left, so the shift applies in the outer space,
            // not in the K-scaled belt units.
            Matrix4f shifted = new Matrix4f().translation(beltShift).mul(arm.m_85850_().m_252922_());
            arm.m_85850_().m_252922_().set(shifted);
        }

        for (int i = 0; i < 2; i++) {
            boolean leftArm = i == 0;
            boolean offHand = leftArm == mainRight;
            boolean free = !offHand || !grip;
            // Hands still on the belt follow the shift. The gripping off hand already lands on
            // the shifted lantern point, so it gets no extra offset.
            Vector3f hand = new Vector3f(offHand ? lanternHand : handOut).add(free ? beltShift : new Vector3f());

            p.m_85836_();
            ArmRig.frame(p, leftArm, slim, hand, spawns[i], aims[i], armLength, ARM_SCALE);
            ArmRig.drawArm(p, buf, lit, player, leftArm, slim, free);
            if (!free) {
                ArmRig.followArm(p, leftArm);
            }
            if (offHand && ImmersionConfig.on(ImmersionConfig.WATCH_ON_ARM)) {
                WatchModel.render(p, buf, light, player, leftArm, slim, pt, 1);
            }
            p.m_85849_();
        }
        strap(arm, buf, lit, radius);
        buckle(arm, buf, lit, radius);

        if (grip) lantern(mc, p, buf, new Vector3f(lanternHand).add(offShift), clock);

        // The pouches fade in once the belt is most of the way open.
        float pouchFade = Mth.m_14036_((ease - 0.35f) / 0.5f, 0, 1);
        // Returning true here still reports that the belt and arms were drawn.
        if (pouchFade <= 0) return true;

        Inventory inv = player.m_150109_();
        List<ItemStack> slots = new ArrayList<>(9);
        for (int i = 0; i < 9; i++) slots.add(inv.m_8020_(i));
        pouches(mc, arm, buf, lit, radius, slots, inv.f_35977_, pouchFade, player, true, true, false);
        return true;
    }

    /** Draws the nine hotbar pouches along the belt, and the selected item's name tag. */
    public static void pouches(
        Minecraft mc,PoseStack p, MultiBufferSource buf, int light, float radius,
        List<ItemStack> slots, int selected, float pouchFade, AbstractClientPlayer player,
        boolean showsTag, boolean flatLight, boolean flatten) {
        if (pouchFade <= 0) return;

        Font font = mc.f_91062_;
        // This puts alpha in the top byte. At pouchFade 1 it gives 0xFF000000, and at 0.5 it
        // gives 0x7F000000.
        int fade = (int) (pouchFade * 255) << 24;
        for (int i = 0; i < 9; i++) {
            // Slot centres run from 44 to 44 + 8 * 23 = 228, which is symmetric about CENTER =
            // 136.
            float x = SLOT_X0 + i * SLOT_STEP;
            float a = angle(x, radius);
            // A cosine below 0.35 is more than about 69.5 degrees off the viewer. On the tightest
            // curl, slot 0 sits at about -2 rad and is skipped.
            if (Math.cos(a) < 0.35) continue; // turned too far away

            // A short list is padded with empty stacks, so fewer than nine slots is allowed.
            ItemStack s = i < slots.size() ? slots.get(i) : ItemStack.f_41583_;
            boolean sel = i == selected;

            p.m_85836_();
            Vector3f at = arc(x, 0, radius);
            p.m_252880_(at.x, at.y, at.z);
            p.m_252781_(Axis.f_252436_.m_252961_(a)); // the pouch turns with the belt

            DevicePainter paint = new DevicePainter(p.m_85850_().m_252922_(), buf, light, font);
            paint.texOf(Tex.UBELT, Tex.UB_W, Tex.UB_H, -10, 6, 20, 31, Tex.UB_BACK_U, Tex.UB_BACK_V, 20, 34, fade | 0xffffff,0.6f);

            if (!s.m_41619_()) {
                p.m_85836_();
                // The selected item sits 2.5 units higher in its pouch.
                p.m_252880_(0, sel ? 11.5f : 14, 2.5f);
                float itemS = 17f;
                // Optionally pushes the item forward and squashes it flat in depth.
                if (flatten) p.m_252880_(0, 0, 3);
                p.m_85841_(itemS, -itemS, flatten ? itemS * 0.12f : itemS);

                ArmRig.fixNormals(p);
                renderItemLit(mc,s, p, buf, light,player, i, flatLight);
                p.m_85849_();
            }

            // Front of the pouch, drawn over the item.
            paint.texOf(Tex.UBELT, Tex.UB_W, Tex.UB_H, -10, 21, 20, 16, Tex.UB_FRONT_U, Tex.UB_FRONT_V, 20, 20, fade | 0xffffff, 11.0f);

            if (!s.m_41619_() && s.m_41613_() > 1) {
                String count = Integer.toString(s.m_41613_());
                float c = 0.5f;
                paint.text(count, -font.m_92895_(count) * c / 2 + 0.25f, 26.5f, c, fade | 0xf6ead2, 11.5f);
            }

            if (!s.m_41619_() && s.m_150947_()) {
                // The bar width is 0 .. 13 and is scaled to the 14-unit track. For example, 13
                // gives 14 and 6 gives about 6.5.
                float filled = 14 * s.m_150948_() / 13f;
                paint.fill(-7, 32.6f, 14, 1.4f, fade | 0x140c06, 11.4f);
                paint.fill(-7, 32.6f, filled, 1.4f, fade | s.m_150949_(), 11.5f);
            }

            // Frame around the selected pouch.
            if (sel) {
                paint.texOf(Tex.UBELT, Tex.UB_W, Tex.UB_H, -13, 1, 26, 39, Tex.UB_SEL_U, Tex.UB_SEL_V, 26, 40, fade | 0xffffff, 11.8f);
            }

            p.m_85849_();
        }

        // The selected slot's name.
        ItemStack sel = selected >= 0 && selected < slots.size() ? slots.get(selected) : ItemStack.f_41583_;
        float x = SLOT_X0 + selected * SLOT_STEP;
        if (showsTag&&ImmersionConfig.on(ImmersionConfig.BELT_ITEM_TAG)&& !sel.m_41619_() && pouchFade > 0.5f && Math.cos(angle(x, radius)) > 0.35) {
            String name = sel.m_41786_().getString();
            float q = 0.55f;
            // Text is truncated when the scaled width exceeds 110, which is about 200 font pixels
            // at q = 0.55. It is cut to 104 / 0.55, about 189 pixels, so there is room for the
            // ellipsis.
            if (font.m_92895_(name) * q > 110) name = font.m_92834_(name, (int) (104 / q)) + "...";
            float w = font.m_92895_(name) * q + 14;

            p.m_85836_();
            Vector3f at = arc(x, 0, radius);
            p.m_252880_(at.x, at.y, at.z);
            p.m_252781_(Axis.f_252436_.m_252961_(angle(x, radius)));

            DevicePainter paint = new DevicePainter(p.m_85850_().m_252922_(), buf, light, font);
            // The tag is three pieces: two 6-unit end caps and a middle piece stretched to the
            // text width.
            float start = -w / 2;
            // The tag fades in over pouchFade 0.5 .. 0.9, which is later than the pouches.
            int tagAlpha = (int) (Mth.m_14036_((pouchFade - 0.5f) / 0.4f, 0, 1) * 255) << 24;
            paint.texOf(Tex.UBELT, Tex.UB_W, Tex.UB_H, start, -16, 6, 13, Tex.UB_TAG_U, Tex.UB_TAG_V, 6, Tex.UB_TAG_H, tagAlpha | 0xffffff, 1.0f);
            paint.texOf(Tex.UBELT, Tex.UB_W, Tex.UB_H, start + 6, -16, w - 12, 13, 106, Tex.UB_TAG_V, 60, Tex.UB_TAG_H, tagAlpha | 0xffffff, 1.0f);
            paint.texOf(Tex.UBELT, Tex.UB_W, Tex.UB_H, start + w - 6, -16, 6, 13, 166, Tex.UB_TAG_V, 6, Tex.UB_TAG_H, tagAlpha | 0xffffff, 1.0f);
            paint.text(name, start + 7, -13, q, tagAlpha | 0x3a2414, 1.5f);
            p.m_85849_();
        }
    }

    // ---- geometry ----

    /** The band, drawn in the same frame so everything rides it together. */
    public static void strap(PoseStack p, MultiBufferSource buf, int light, float radius) {
        VertexConsumer b = buf.m_6299_(RenderType.m_110458_(Tex.UBELT));
        Matrix4f m = p.m_85850_().m_252922_();
        Matrix3f n = p.m_85850_().m_252943_();

        int segments = 46;
        for (int i = 0; i < segments; i++) {
            // There are 46 segments, each about 5.9 units along the belt. The u coordinate is the
            // belt position over the 512-wide texture, so the pattern stays fixed to the band.
            float a = LEN * i / segments;
            float c = LEN * (i + 1) / segments;
            Vector3f pl = arc(a, 0, radius);
            Vector3f pr = arc(c, 0, radius);
            Vector3f tl = arc(a, 18, radius);
            Vector3f tr = arc(c, 18, radius);

            // Segments turned away use the back-side strip of the texture.
            float ang = angle((a + c) / 2, radius);
            float nx = Mth.m_14031_(ang), nz = Mth.m_14089_(ang);
            boolean front = nz > -0.05f;
            // Front faces use texture rows 0 .. 18 and back faces use rows 70 .. 88, out of 128.
            float v0 = front ? 0 : Tex.UB_INNER_V / Tex.UB_H, v1 = front ? Tex.UB_STRAP_H / Tex.UB_H : (Tex.UB_INNER_V + Tex.UB_STRAP_H) / Tex.UB_H;

            // Vertices are emitted in quad order pl, tl, tr, pr. Reordering them flips the face
            // winding.
            v(b, m, n, pl, a / Tex.UB_W, v0, nx, nz, light);
            v(b, m, n, tl, a / Tex.UB_W, v1, nx, nz, light);
            v(b, m, n, tr, c / Tex.UB_W, v1, nx, nz, light);
            v(b, m, n, pr, c / Tex.UB_W, v0, nx, nz, light);
        }
    }

    /** The buckle at the start of the belt. */
    public static void buckle(PoseStack p, MultiBufferSource buf, int light, float radius) {
        p.m_85836_();
        Vector3f at = arc(0, 0, radius);
        p.m_252880_(at.x, at.y, at.z);
        p.m_252781_(Axis.f_252436_.m_252961_(angle(0, radius)));
        ArmRig.fixNormals(p);

        // Frame: two sides, top and bottom.
        Solid plate = new Solid(p, buf, Tex.UBELT, Tex.UB_W, Tex.UB_H, light);
        float front = 0.4f, back = 2.6f;
        plate.box(-14, -3, front, -11.5f, 21, back, Tex.UB_IRON_U, Tex.UB_IRON_V, 16, 16, 0xFFFFFFFF);
        plate.box(-2.5f, -3, front, 0, 21, back, Tex.UB_IRON_U, Tex.UB_IRON_V, 16, 16, 0xFFFFFFFF);
        plate.box(-11.5f, -3, front, -2.5f, -0.5f, back, Tex.UB_IRON_U, Tex.UB_IRON_V, 16, 16, 0xFFFFFFFF);
        plate.box(-11.5f, 18.5f, front, -2.5f, 21, back, Tex.UB_IRON_U, Tex.UB_IRON_V, 16, 16, 0xFFFFFFFF);

        Solid iron = new Solid(p, buf, Tex.UBELT, Tex.UB_W, Tex.UB_H, light);
        float d= back+0.8f;
        iron.box(-3, 0.4f, back,3, 17.6f, d, 0, 0, 24, 18, 0xFFE6E6E6);
        plate.box(-13, 8.2f, d,-1, 9.8f, back + 1.8f, Tex.UB_IRON_U, Tex.UB_IRON_V, 16, 16, 0xFFFFFFFF);
        iron.box(5, -1, -1.2f,10, 19, 1.6f, 0, 0, 24, 18, 0xFFC8C0B8);
        p.m_85849_();
    }

    private static void lantern(Minecraft mc, PoseStack p, MultiBufferSource buf, Vector3f at, float animTime) {
        // This uses full brightness rather than the world light at that spot.
        int lit = LightTexture.m_109885_(15, 15);

        PoseStack pose = new PoseStack();
        pose.m_85850_().m_252922_().set(p.m_85850_().m_252922_());
        // A fresh stack means the pushes and pops below cannot leak into the caller's pose.
        pose.m_85850_().m_252943_().set(p.m_85850_().m_252943_());
        pose.m_252880_(at.x, at.y, at.z);

        pose.m_252781_(Axis.f_252529_.m_252977_( -16f));
        pose.m_85841_(K, -K, K);
        pose.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14031_(animTime * 0.07f) * 4f));
        pose.m_85841_(LANTERN_SCALE, -LANTERN_SCALE, LANTERN_SCALE);

        // Block models start at their corner, so centre them on the hand.
        pose.m_85836_();
        // The y offset and the 0.75 y scale place the chain block's lower part at the grip.
        pose.m_252880_(-0.5f, -0.69f, -0.5f);
        pose.m_85841_(1f, CHAIN_LEN, 1f);

        ArmRig.fixNormals(pose);
        mc.m_91289_().renderSingleBlock(
            Blocks.f_50184_.m_49966_(), pose, buf, lit, OverlayTexture.f_118083_, ModelData.EMPTY, null);
        pose.m_85849_();

        // The hanging lantern below it.
        pose.m_252880_(-0.5f, -1.6275f, -0.5f);
        ArmRig.fixNormals(pose);

        BlockState state = Blocks.f_50681_.m_49966_()
            .m_61124_(LanternBlock.f_153459_, true);
        mc.m_91289_().renderSingleBlock(
            state, pose, buf, lit, OverlayTexture.f_118083_, ModelData.EMPTY, null);
    }

    private static float smooth(float t) {
        return t * t * (3 - 2 * t);
    }

    private static void v(VertexConsumer b, Matrix4f m, Matrix3f n, Vector3f p, float u, float vv, float nx, float nz, int light) {
        b.m_252986_(m, p.x, p.y, p.z)
            .m_6122_(255, 255, 255, 255)
            .m_7421_(u, vv)
            .m_86008_(OverlayTexture.f_118083_)
            .m_85969_(light)
            .m_252939_(n, nx, 0, nz)
            .m_5752_();
    }

    /** Renders an item in GUI display; with {@code flatLight}, flushes the batch and uses GUI-style
     *  lighting for it. */
    private static void renderItemLit(Minecraft mc, ItemStack s, PoseStack p, MultiBufferSource buf, int light,
                                      AbstractClientPlayer player, int seed, boolean flatLight) {

        BakedModel model = mc.m_91291_().m_174264_(s, player.m_9236_(), player, seed);
        // Flushing before drawing keeps earlier batched geometry out of the changed lighting.
        // Flushing after draws this item under it before the lighting is reset. This only works
        // when buf is a BufferSource.
        if (flatLight && buf instanceof MultiBufferSource.BufferSource bs) {
            bs.m_109911_();
            if (model.m_7547_()) Lighting.m_84931_();
            else Lighting.m_84930_();
            mc.m_91291_().m_115143_(s, ItemDisplayContext.GUI, false, p, bs, light, OverlayTexture.f_118083_, model);
            bs.m_109911_();
            // The lighting is always put back to the setup used for block-lit models, whichever
            // was chosen above.
            Lighting.m_84931_();
        } else mc.m_91291_().m_115143_(
            s, ItemDisplayContext.GUI, false, p, buf, light, OverlayTexture.f_118083_, model);
    }

    private static Vector3f transform(Matrix4f m, Vector3f v) {
        // The w component is set to 1 so the matrix translation applies. The result is not divided
        // by w.
        Vector4f r = new Vector4f(v.x, v.y, v.z, 1).mul(m);
        return new Vector3f(r.x, r.y, r.z);
    }

}
