package dev.callemex.client.share;

import dev.callemex.ImmersionConfig;
import dev.callemex.client.ImmersionClient;
import dev.callemex.client.compat.EmfCompat;
import dev.callemex.client.compat.Hands;
import dev.callemex.client.compat.PunchyCompat;
import dev.callemex.client.render.HandRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Poses the third-person player model's arms for shown gear: the raised
 * watch wrist, and both arms holding the journal or the belt (with the
 * lantern leaning in when it is lit).
 */
public final class GearPoses {
    private GearPoses() {}

    /**
     * Whether gear shows on {@code player}: the local player while immersion
     * is active and the camera is not in first person, other players when
     * the mod and "see others' gear" are both on.
     */
    public static boolean shown(Player player) {
        if (SharedGear.own(player)) {
            return ImmersionClient.active()
                    && !Minecraft.m_91087_().f_91066_.m_92176_().m_90612_();
        }
        return ImmersionConfig.on(ImmersionConfig.ENABLED)
                && ImmersionConfig.on(ImmersionConfig.SEE_OTHERS_GEAR);
    }

    /**
     * Set in onPre before any pose runs; the arm-pose callbacks and reapply read it, so they see
     * the partial tick of the current player render.
     */
    private static float partialTick;

    /** Arm poses for the watch-bearing arm and for holding the book or belt. */
    public static final HumanoidModel.ArmPose WATCH =
            HumanoidModel.ArmPose.create("CALLEMEX_WATCH", false, GearPoses::watchArm);
    /**
     * Created with the two-handed flag set, so the model treats this pose as using both arms.
     */
    public static final HumanoidModel.ArmPose HOLD =
            HumanoidModel.ArmPose.create("CALLEMEX_HOLD", true, GearPoses::holdArm);

    /**
     * Runs at lowest priority so the poses and hidden items set here apply after other handlers
     * have set up the model for this render.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPre(RenderPlayerEvent.Pre event) {
        // Puts back anything hidden by an earlier render whose Post never came; without it a part
        // could stay invisible or a slot could stay empty.
        restore(); // a cancelled render may skip the Post of the previous one
        Player player = event.getEntity();
        Minecraft mc = Minecraft.m_91087_();

        // Our own body seen from the real camera while the hand renderer
        // holds something: hide the arm and sleeve of the holding side(s)
        // and the held items, so they don't show twice.
        if (SharedGear.own(player) && ImmersionClient.active()
                && Hands.realCamera(mc) && HandRenderer.anythingHeld(mc)) {
            var model = event.getRenderer().m_7200_();
            boolean both = HandRenderer.bothHandsHeld(mc);
            boolean right = player.m_5737_() == HumanoidArm.RIGHT;
            if (both || right) {
                // Only parts that were visible get hidden and recorded, so restore() never shows a
                // part another handler hid.
                hidePart(model.f_102812_, model.f_103374_);
            }
            if (both || !right) {
                hidePart(model.f_102811_, model.f_103375_);
            }
            // Returns before any posing, so the held side shows no arm at all rather than a posed
            // arm.
            hide(player, both, true);
            return;
        }

        SharedGear.Gear gear = shown(player) ? SharedGear.of(player) : null;
        // With no busy gear the player is handed back to EmfCompat, so another mod's animation of
        // a previous render does not stay held.
        if (gear == null || !gear.busy()) {
            EmfCompat.release(player);
            return;
        }
        partialTick = event.getPartialTick();
        PlayerModel<?> model = event.getRenderer().m_7200_();
        boolean rightMain = player.m_5737_() == HumanoidArm.RIGHT;
        // The 0.001 threshold matches busy(), so levels that have eased out count as off.
        if (gear.book(partialTick) > 0.001f || gear.belt(partialTick) > 0.001f) {
            // Book and belt take both hands.
            model.f_102815_ = HOLD;
            model.f_102816_ = HOLD;
            hide(player, true, true);
            release(model, true);
            release(model, false);
            // EmfCompat gets 3 for both arms; the watch branch passes the left arm or the right.
            EmfCompat.hold(player, 3);
        } else if (gear.watch(partialTick) > 0.001f) {
            if (rightMain) {
                model.f_102815_ = WATCH;
            } else {
                model.f_102816_ = WATCH;
            }
            hide(player, false, true);
            release(model, rightMain);
            // Only the off hand, which wears the watch, is emptied; the main hand keeps its item.
            EmfCompat.hold(player, rightMain ? EmfCompat.LEFT_ARM : EmfCompat.RIGHT_ARM);
        }
    }

    /** Marks one side's arm and sleeve as posed here and hands them off from Punchy. */
    private static void release(PlayerModel<?> model, boolean left) {
        // Both arm and sleeve are recorded so posed() answers for either part.
        POSED.add(left ? model.f_102812_ : model.f_102811_);
        POSED.add(left ? model.f_103374_ : model.f_103375_);
        PunchyCompat.releasePart(left ? model.f_102812_ : model.f_102811_);
        PunchyCompat.releasePart(left ? model.f_103374_ : model.f_103375_);
    }

    @SubscribeEvent
    public static void onPost(RenderPlayerEvent.Post event) {
        restore();
    }

    // Parts made invisible for the current render, and parts posed in it;
    // both are reset by restore().
    private static final List<ModelPart> HIDDEN_PARTS = new ArrayList<>();
    /**
     * Identity-based, so model parts are matched by instance and not by equals.
     */
    private static final Set<ModelPart> POSED =
            Collections.newSetFromMap(new IdentityHashMap<>());

    /** Whether the part was posed by this class in the current render. */
    public static boolean posed(ModelPart part) {
        // The isEmpty check skips the lookup on the common path where nothing is posed.
        return part != null && !POSED.isEmpty() && POSED.contains(part);
    }

    private static void hidePart(ModelPart... parts) {
        for (ModelPart part : parts) {
            if (part.f_104207_) {
                part.f_104207_ = false;
                HIDDEN_PARTS.add(part);
            }
        }
    }

    private static Inventory hiddenIn;
    private static int hiddenSlot = -1;
    private static ItemStack hiddenMain = ItemStack.f_41583_;
    private static ItemStack hiddenOff = ItemStack.f_41583_;

    /** The main-hand stack hidden for the current render, or null if none. */
    public static ItemStack hiddenMain() {
        return hiddenSlot >= 0 ? hiddenMain : null;
    }

    /**
     * Temporarily empties the selected hotbar slot ({@code hideMain}) and/or
     * the off hand ({@code hideOff}) so the held items don't render;
     * restore() puts them back.
     */
    private static void hide(Player player, boolean hideMain, boolean hideOff) {
        Inventory inv = player.m_150109_();
        hiddenIn = inv;
        // The selected index is checked as a hotbar slot before it is used; otherwise hiddenSlot
        // stays -1 and nothing is restored to the main hand.
        if (hideMain && Inventory.m_36045_(inv.f_35977_)) {
            hiddenSlot = inv.f_35977_;
            hiddenMain = inv.f_35974_.get(inv.f_35977_);
            inv.f_35974_.set(inv.f_35977_, ItemStack.f_41583_);
        }
        if (!hideOff) {
            return;
        }
        // The off hand is always emptied when asked, even if it is already empty; restore() skips
        // putting back an empty stack.
        hiddenOff = inv.f_35976_.get(0);
        inv.f_35976_.set(0, ItemStack.f_41583_);
    }

    public static void restore() {
        POSED.clear();
        for (ModelPart part : HIDDEN_PARTS) {
            part.f_104207_ = true;
        }
        HIDDEN_PARTS.clear();
        // Nothing was hidden this render, so no inventory is touched.
        if (hiddenIn == null) {
            return;
        }
        // Only if still empty - anything put there during the render wins.
        if (hiddenSlot >= 0 && hiddenIn.f_35974_.get(hiddenSlot).m_41619_()) {
            hiddenIn.f_35974_.set(hiddenSlot, hiddenMain);
        }
        if (!hiddenOff.m_41619_() && hiddenIn.f_35976_.get(0).m_41619_()) {
            hiddenIn.f_35976_.set(0, hiddenOff);
        }
        // Cleared so a second restore() in a row, from Pre and then Post, does nothing.
        hiddenIn = null;
        hiddenSlot = -1;
        hiddenMain = hiddenOff = ItemStack.f_41583_;
    }

    /**
     * Aims {@code part} again for the gear {@code entity} shows; returns
     * whether the part was aimed.
     */
    public static boolean reapply(ModelPart part, boolean left, LivingEntity entity) {
        SharedGear.Gear gear = SharedGear.of(entity);
        if (gear == null || !gear.busy()) {
            return false;
        }
        // Arms mirror each other: +1 on the left, -1 on the right.
        float sign = left ? 1f : -1f;
        if (gear.book(partialTick) > 0.001f || gear.belt(partialTick) > 0.001f) {
            Vector3f[] hold = holdDir(gear, entity, left);
            aim(part, left, hold[0], hold[1], hold[2].x);
            return true;
        }
        // The watch is reaimed only on the off arm side; the main arm keeps its rotation.
        if (left == (entity instanceof Player p && p.m_5737_() == HumanoidArm.RIGHT)
                && !(gear.watch(partialTick) <= 0.001f)) {
            // Same direction and twist as watchArm, so a reaim matches the pose it repeats.
            aim(part, left, new Vector3f(-sign * 0.58f, 0.18f, -0.74f),
                    new Vector3f(sign * 0.05f, -0.86f, 0.51f), gear.watch(partialTick));
            return true;
        }
        return false;
    }

    /** Raises the watch wrist toward the face and tilts the head down to it. */
    private static void watchArm(HumanoidModel<?> model, LivingEntity living, HumanoidArm arm) {
        SharedGear.Gear gear = SharedGear.of(living);
        if (gear == null) {
            return;
        }
        float strength = gear.watch(partialTick);
        // Here sign is +1 for the left arm, as in reapply, so the vectors come out the same for a
        // given side.
        float sign = arm == HumanoidArm.LEFT ? 1f : -1f;
        aim((arm == HumanoidArm.LEFT ? model.f_102812_ : model.f_102811_), arm == HumanoidArm.LEFT,
                new Vector3f(-sign * 0.58f, 0.18f, -0.74f),
                new Vector3f(sign * 0.05f, -0.86f, 0.51f), strength);
        // The head pitch blends toward 0.65 rad at up to 75% weight; at watch strength 1 a pitch
        // of 0 becomes about 0.49.
        model.f_102808_.f_104203_ = Mth.m_14179_(strength * 0.75f, model.f_102808_.f_104203_, 0.65f);
    }

    /** Both arms out in front holding the book or belt; the right arm pass also tilts the head down. */
    private static void holdArm(HumanoidModel<?> model, LivingEntity living, HumanoidArm arm) {
        SharedGear.Gear gear = SharedGear.of(living);
        if (gear == null) {
            return;
        }
        boolean left = arm == HumanoidArm.LEFT;
        Vector3f[] hold = holdDir(gear, living, left);

        aim((arm == HumanoidArm.LEFT ? model.f_102812_ : model.f_102811_), left, hold[0], hold[1], hold[2].x);

        // The head is tilted only on one of the two calls, so it is not blended twice per frame.
        if (!left) {
            model.f_102808_.f_104203_ = Mth.m_14179_(hold[2].x * 0.6f, model.f_102808_.f_104203_, 0.45f);
        }
    }

    /** Arm direction, twist reference and strength (in x of the third vector) for the book or belt hold. */
    private static Vector3f[] holdDir(SharedGear.Gear gear, LivingEntity living, boolean left) {
        float book = gear.book(partialTick);
        float belt = gear.belt(partialTick);
        float sign = left ? 1f : -1f;
        float strength;
        Vector3f dir;
        Vector3f ref;
        // On a tie, including both at 0, the book pose and strength are used.
        if (book >= belt) { // the book wins over the belt
            strength = book;
            dir = new Vector3f(-sign * 0.2f, 0.6f, -0.77f);
            ref = new Vector3f(sign * 1f, 0.45f, 0f);
        } else {
            strength = belt;
            dir = new Vector3f(sign * 0.18f, 0.4f, -0.9f);
            ref = new Vector3f(sign * 1f, 0f, 0.25f);
            float glow = lantern(gear, partialTick);
            // The off arm leans the lit lantern out in front.
            if (left == (living instanceof Player p && p.m_5737_() == HumanoidArm.RIGHT) && glow > 0f) {
                // The lean blends by glow, so a glow of 0.5 puts the arm halfway toward the
                // lantern direction.
                dir.lerp(new Vector3f(-sign * 0.32f, -0.04f, -0.95f), glow);
            }
        }
        return new Vector3f[] { dir, ref, new Vector3f(strength, 0f, 0f) };
    }

    /** 0 to 1, smoothstepped: how far the lantern is raised, from the lamp level and the belt level. */
    public static float lantern(SharedGear.Gear gear, float partialTick) {
        // Both factors are clamped to 0..1. The lamp counts only above 0.5 and the belt only above
        // 0.85; lamp 0.75 and belt 0.925 give 0.5 × 0.5 = 0.25, smoothstepped to about 0.16.
        float out = Mth.m_14036_((gear.lamp(partialTick) - 0.5f) * 2f, 0f, 1f)
                * Mth.m_14036_((gear.belt(partialTick) - 0.85f) / 0.15f, 0f, 1f);
        return out * out * (3f - 2f * out);
    }

    /**
     * Rotates {@code part} so its Y axis runs along {@code dir}, twisted so
     * its X axis faces {@code ref} (mirrored for the right side), blended by
     * {@code strength} from the part's current rotation.
     */
    private static void aim(ModelPart part, boolean left, Vector3f dir, Vector3f ref, float strength) {
        // A strength of 0 or less leaves the part's rotation as it is.
        if (strength <= 0f) {
            return;
        }
        Vector3f d = new Vector3f(dir).normalize();
        // Gram-Schmidt: removes the part of ref that lies along d, so r is perpendicular to the
        // arm axis. If ref is parallel to d this becomes NaN, and the finiteness check below keeps
        // the old angles.
        Vector3f r = new Vector3f(ref).sub(new Vector3f(d).mul(ref.dot(d))).normalize();
        if (!left) {
            r.negate();
        }
        Vector3f f = new Vector3f(r).cross(d);
        Quaternionf target = new Quaternionf().setFromNormalized(new Matrix3f(r, d, f));
        // Read in Z-Y-X order, and written back with the matching Euler decomposition below, so
        // the part's angles round-trip.
        Quaternionf current = new Quaternionf().rotationZYX(part.f_104205_, part.f_104204_, part.f_104203_);
        current.slerp(target, Mth.m_14036_(strength, 0f, 1f));
        Matrix3f m = current.get(new Matrix3f());
        // Clamped before asin so rounding just past ±1 does not give NaN.
        float y = (float) Math.asin(Mth.m_14036_(-m.m02(), -1f, 1f));
        float x = (float) Math.atan2(m.m12(), m.m22());
        float z = (float) Math.atan2(m.m01(), m.m00());
        // Any non-finite result leaves the part as it was instead of corrupting it.
        if (Float.isFinite(x) && Float.isFinite(y) && Float.isFinite(z)) {
            part.f_104203_ = x;
            part.f_104204_ = y;
            part.f_104205_ = z;
        }
    }
}
