package dev.callemex.client.wrist;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.callemex.ImmersionConfig;
import dev.callemex.client.ImmersionClient;
import dev.callemex.client.ImmersionSounds;
import dev.callemex.client.Keys;
import dev.callemex.client.belt.UtilityBelt;
import dev.callemex.client.compat.Hands;
import dev.callemex.client.compat.PunchyCompat;
import dev.callemex.client.render.ArmRig;
import dev.callemex.client.render.DevicePainter;
import dev.callemex.client.render.Lamp;
import dev.callemex.client.render.Tex;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraftforge.client.gui.overlay.ForgeGui;

import org.joml.Vector3f;

/** The watch on the wrist: the inspect key toggles it, and peek() shows it briefly. */
public final class WristInspection {
    private WristInspection() {}
    private static boolean wanted;
    private static boolean wasDown;
    private static float raise, prevRaise;
    private static int soundCooldown;
    private static int peekTicks, peekWindow;
    /**
     * Values are in ticks. A peek shows for 70 ticks of raised time, but it gives up after 200
     * ticks even if it never got to count down.
     */
    private static final int PEEK_SHOW = 70, PEEK_WAIT = 200;
    private static boolean up;

    public static boolean wanted() { return wanted; }

    /** whether the watch is being raised right now */
    public static boolean up() { return up; }

    /** show the watch briefly unless it's already wanted */
    public static void peek() { if (wanted) return; peekTicks = PEEK_SHOW; peekWindow = PEEK_WAIT; }
    /**
     * A peek ends when either counter runs out.
     */
    private static boolean peeking() { return peekTicks > 0 && peekWindow > 0; }

    /** whether the watch is raised or still rising/falling at all */
    public static boolean visible() { return raise > 0.001f || prevRaise > 0.001f; }

    /** raise progress, smoothstep-eased */
    public static float raise(float pt) { float t = Mth.m_14036_(Mth.m_14179_(pt, prevRaise, raise), 0f, 1f); return t * t * (3f - 2f * t); }

    /**
     * Clears all watch state, including the animation, so the next frame starts lowered.
     */
    public static void reset() { wanted = false; up = false; peekTicks = peekWindow = 0; prevRaise = raise = 0f; }

    /** Toggle the watch. Opening closes the utility belt; `sound` plays the watch sound
     *  (rate-limited by a short cooldown). */
    public static void setWanted(boolean value, boolean sound) {
        // An unchanged value returns early, so repeated calls neither play a sound nor close the
        // belt.
        if (wanted == value) return;
        wanted = value;
        if (value) UtilityBelt.setWanted(false, false);
        // The cooldown of 4 ticks blocks rapid toggles from stacking sounds. The toggle itself
        // still happens.
        if (sound && soundCooldown == 0) { ImmersionSounds.watch(value); soundCooldown = 4; }
    }

    public static void handleKey(boolean inGame) {
        int clicks = 0;
        while (Keys.INSPECT.m_90859_()) clicks++;
        boolean down = Keys.INSPECT.m_90857_();
        // Acts on the press edge only. Holding the key or clicking while it is held does not
        // toggle again, and presses outside the game are ignored.
        if (inGame && !wasDown && (down || clicks > 0)) {
            // During a peek, pressing the key dismisses the peek instead of opening the watch for
            // good.
            if (peeking() && !wanted) peekTicks = 0; else setWanted(!wanted, true);
        }
        wasDown = down;
    }

    public static void tick(Minecraft mc) {
        // prevRaise must be stored before raise changes, because raise(pt) interpolates between
        // the two values.
        prevRaise = raise;
        if (soundCooldown > 0) soundCooldown--;
        LocalPlayer p = mc.f_91074_;
        // Dying or sleeping cancels the request, so the watch stays down afterwards.
        if (p.m_21224_() || p.m_5803_()) wanted = false;

        boolean busy = blocked(mc, p) || UtilityBelt.open(1f) > 0.05f;
        // A deliberate open cancels any peek that is running.
        if (wanted) peekTicks = 0;
        if (peeking()) {
            peekWindow--;
            // the peek only counts down once the watch is mostly raised
            if (!busy && !UtilityBelt.wanted() && raise > 0.6f) peekTicks--;
        }

        // A peek gives way to a belt request, but an explicit watch request does not.
        boolean watchUp = (wanted || peeking()) && !busy && !(peeking() && UtilityBelt.wanted());
        float target = watchUp ? 1f : 0f;
        up = target > 0f;
        // step scaled by the animation speed setting
        float step = ImmersionConfig.animSpeed();
        // The opening step is 0.16 per tick at speed 1, so it reaches full in about 6 ticks.
        // Closing uses 0.22 per tick, or 0.34 when blocked, so about 5 or 3 ticks.
        if (raise < target) raise = Math.min(target, raise + 0.16f * step);   // ~6 ticks: quick open
        else if (raise > target) raise = Math.max(target, raise - (busy ? 0.34f : 0.22f) * step); // busy = fastest shut
    }

    /** the clock hides while something else owns the hand */
    static boolean blocked(Minecraft mc, LocalPlayer p) {
        // The hand counts as busy when a screen is open, when the player is swimming, airborne in
        // water, falling more than 2.5 blocks, flying with elytra or using an item, or while the
        // use key is held.
        return mc.f_91080_ != null || p.m_6069_() || (p.m_20069_() && !p.m_20096_()) || p.f_19789_ > 2.5f
                || p.m_21255_() || p.m_6117_() || mc.f_91066_.f_92095_.m_90857_()
                || PunchyCompat.otherHandAnimating(); // a Punchy punch mid-swing holds the hand
    }

    /** Whether the HUD panel is used instead of the first-person strapped watch: when wrist
     *  animation is off or the camera isn't in first person. */
    public static boolean usePanel(Minecraft mc) { return !ImmersionConfig.on(ImmersionConfig.WRIST_ANIMATION) || !Hands.firstPerson(mc); }

    private static final Vector3f fFinal = new Vector3f(), fHidden = new Vector3f(), fPos = new Vector3f();

    /** The first-person wrist watch: the player's forearm moves from a lowered pose up to the
     *  raised one, with the watch strapped on. Returns whether anything was drawn. */
    public static boolean renderFirstPerson(PoseStack pose, MultiBufferSource buffers, int light, float pt) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc.f_91074_;
        // The first-person watch is drawn only when the HUD panel is not in use. The two are
        // exclusive through usePanel.
        if (p == null || !visible() || usePanel(mc) || !ImmersionClient.active()) return false;
        float r = raise(pt);
        if (r <= 0.001f) return false;

        boolean leftHand = p.m_5737_().m_20828_() == HumanoidArm.LEFT;
        // For the first-person offsets, the main-arm sign is +1 for the right hand. This is the
        // opposite of the sign used inside WatchModel.
        float side = leftHand ? -1f : 1f;
        boolean slim = "slim".equals(p.m_108564_());
        float age = p.f_19797_ + pt;

        pose.m_85836_();

        // raised and lowered arm positions, blended by the raise progress
        fFinal.set(side * 0.17f, -0.21f, -0.72f);
        fHidden.set(side * 0.45f, -0.95f, -0.48f);
        // At r = 0 the arm sits fully at the lowered pose. At r = 1 it sits at the raised pose,
        // (±0.17, -0.21, -0.72).
        fHidden.lerp(fFinal, r, fPos);
        // a slight breathing drift
        pose.m_252880_(fPos.x(), fPos.y() + Mth.m_14031_(age * 0.06f) * 0.0015f, fPos.z());
        // the forearm twists into place as it rises
        float twist = 1f - r;
        // The twist is 45° yaw and -40° pitch while lowered, easing to zero once fully raised.
        pose.m_252781_(Axis.f_252403_.m_252977_(side * 45f * twist));
        pose.m_252781_(Axis.f_252529_.m_252977_(-40f * twist));

        // the forearm, drawn from the player's arm
        ArmRig.frame(pose, leftHand, slim, new Vector3f(), new Vector3f(-side * 0.86f, 0.2f, -0.4f), new Vector3f(side * 0.12f, 0.22f, 1f), 0.59375f);
        ArmRig.drawArm(pose, buffers, light, p, leftHand, slim);
        // move into the arm's space for the watch
        ArmRig.followArm(pose, leftHand);
        // the watch strapped onto the forearm
        WatchModel.render(pose, buffers, light, p, leftHand, slim, pt, Mth.m_14036_((r - 0.55f) / 0.4f, 0f, 1f));
        pose.m_85849_();
        return true;
    }

    /** The HUD panel version of the watch, in the lower left corner. */
    public static void renderStaticPanel(ForgeGui gui, GuiGraphics g, float pt, int width, int height) {
        Minecraft mc = Minecraft.m_91087_();
        // The panel is also hidden when the GUI is hidden.
        if (mc.f_91074_ == null || !visible() || !usePanel(mc) || mc.f_91066_.f_92062_ || !ImmersionClient.active()) return;
        float r = raise(pt);
        if (r <= 0.001f) return;

        // The panel is 30% of the screen height, capped at 1.6×. For example, a height of 240
        // gives a scale of 1.0, so the panel is 72 pixels wide.
        float s = Math.min(1.6f, height * 0.3f / WatchFace.SIZE); // design units: a 72-unit square
        float w = WatchFace.SIZE * s, h = w;
        g.m_280168_().m_85836_();
        // hidden: slid below the bottom edge
        float x = 16f, y = height - h - 16f + (1f - r) * (h + 30f);
        g.m_280168_().m_252880_(x, y, 0f);
        g.m_280168_().m_85841_(s, s, 1f);

        // strap strip, a dark backing, then the face with its glowing layer
        int glow = Lamp.glow(0xF000F0, pt);
        DevicePainter back = new DevicePainter(g.m_280168_().m_85850_().m_252922_(), g.m_280091_(), 0xF000F0, mc.f_91062_);
        boolean classic = WatchFace.style() == ImmersionConfig.WatchStyle.CLASSIC;
        back.texOf(classic ? Tex.CLASSIC : Tex.WATCH, 128, 128, -8f, 22f, 88f, 28f, 88f, 0f, 16f, 16f, 0xFFFFFFFF, -0.6f);
        if (classic) back.disc(37f, 37f, 36f, 0x50000000, -0.5f); else back.roundRect(2f, 2f, 72f, 72f, 9f, 0x50000000, -0.5f);

        DevicePainter front = new DevicePainter(g.m_280168_().m_85850_().m_252922_(), g.m_280091_(), glow, mc.f_91062_);
        // The panel's face reveal runs earlier than the world model's, from raise 0.3 to 0.8.
        WatchFace.paint(back, front, mc.f_91074_, pt, Mth.m_14036_((r - 0.3f) / 0.5f, 0f, 1f), Lamp.on(pt));
        // the same strapped-on effects as the world model
        WatchFace.paintEffects(back, mc.f_91074_, pt, 80f, 1, 36f, 72f, 120f, -0.4f);
        g.m_280262_(); // flush before leaving the panel's space
        g.m_280168_().m_85849_();
    }
}
