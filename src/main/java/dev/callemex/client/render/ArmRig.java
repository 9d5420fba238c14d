package dev.callemex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.PlayerModelPart;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * The player's own arm in first person, drawn with the arm and sleeve parts of their skin.
 * <p>
 * Conventions: the boolean of every method names the LEFT arm. {@link #frame} leaves the pose in
 * the arm part's own space: origin at the shoulder pivot, +y down the arm to the hand, 1 unit = 1
 * block at scale 1. {@link #followArm} shifts that back by the model pivot (5, 2 px) into the
 * body-model units WatchModel and GearLayer draw in, where the arm's centre line is
 * {@link #centerX}. {@code spawn} is the direction the arm runs from where it enters the view
 * toward the hand, {@code aim} the direction its outer side faces and {@code length} the distance
 * from the shoulder pivot to the hand point. The arm's root stays within REACH of a shoulder
 * fixed beside the camera, so a hand asked too far lands short ({@link #handShift}).
 */
public final class ArmRig {
    private ArmRig() {}

    private static final float PX = 1f / 16f;
    /** The arm's pivot in the body model, in blocks (x toward the left arm). */
    private static final float PIVOT_X = 5f * PX, PIVOT_Y = 2f * PX;
    /** The shoulders in the hand pass's camera space (y up, -z ahead), and how far the arm's root
     *  may be from them. */
    private static final float SHOULDER_X = 0.3f, SHOULDER_Y = -0.25f, SHOULDER_Z = 0.05f, REACH = 0.75f;
    /** The point each arm was last asked to reach by frame, left then right, in the pose's outer space. */
    private static final Vector3f[] ASKED = {new Vector3f(), new Vector3f()};

    /** The arm's centre line in body-model units: 6 px out for a classic arm, 5.5 for a slim one. */
    public static float centerX(boolean left, boolean slim) { return (left ? 1f : -1f) * (slim ? 5.5f : 6f) * PX; }

    /** Half the arm's width: classic arms are 4 px wide, slim ones 3. */
    public static float halfWidth(boolean slim) { return (slim ? 1.5f : 2f) * PX; }

    /** The hand point's x in the arm part's own space. */
    private static float handX(boolean left, boolean slim) { return centerX(left, slim) - (left ? PIVOT_X : -PIVOT_X); }

    public static void frame(PoseStack pose, boolean left, boolean slim, Vector3f hand, Vector3f spawn, Vector3f aim, float length) {
        frame(pose, left, slim, hand, spawn, aim, length, 1f);
    }

    /** Lays the arm along {@code spawn} so its hand point sits on {@code hand} (or as near as it
     *  reaches), its outer side turned toward {@code aim}, drawn at {@code scale}. */
    public static void frame(PoseStack pose, boolean left, boolean slim, Vector3f hand, Vector3f spawn, Vector3f aim, float length, float scale) {
        Matrix4f m = pose.m_85850_().m_252922_();
        Vector3f y = new Vector3f(spawn).normalize();
        // Gram-Schmidt step: aim without its part along the arm, which leaves only the direction
        // across the arm.
        Vector3f x = new Vector3f(aim).sub(new Vector3f(y).mul(aim.dot(y)));
        // When aim runs along the arm there is nothing left to use, so any axis across the arm
        // will do. Z is tried first, then X if the arm runs along Z.
        if (x.lengthSquared() < 1e-6f) y.cross(0f, 0f, 1f, x);
        if (x.lengthSquared() < 1e-6f) y.cross(1f, 0f, 0f, x);
        // the part's +x points outward on the left arm and inward on the right
        x.normalize().mul(left ? 1f : -1f);
        // z is taken after x is flipped, so (x, y, z) always stays right-handed and forms a
        // rotation for both arms.
        Vector3f z = new Vector3f(x).cross(y);

        // reach: the arm's root (the shoulder end) is kept within REACH of the shoulder
        Vector3f asked = m.transformPosition(new Vector3f(hand));
        // The root is the hand point moved back by the arm's scaled length along y, in the pose's
        // outer space.
        Vector3f root = new Vector3f(asked).sub(m.transformDirection(new Vector3f(y).mul(length * scale)));
        // sub changes root in place, so off is the vector from that side's shoulder to the root.
        Vector3f off = root.sub(left ? -SHOULDER_X : SHOULDER_X, SHOULDER_Y, SHOULDER_Z);
        float over = off.length() - REACH;
        Vector3f shift = new Vector3f();
        // A vector of length over pointing back toward the shoulder, brought into the pose's inner
        // space. E.g. a root 0.9 from the shoulder has over = 0.15 and moves the hand 0.15 closer.
        if (over > 0f) new Matrix4f(m).invert().transformDirection(off.normalize(-over), shift);
        // The unshifted point is stored, so handShift measures how far the clamp moved the hand.
        ASKED[left ? 0 : 1].set(asked);

        // Order matters: move to the hand, turn, scale, then step back by the hand point's own
        // offset. That puts the part's hand point exactly on the target.
        pose.m_252880_(hand.x + shift.x, hand.y + shift.y, hand.z + shift.z);
        pose.m_252781_(new Quaternionf().setFromNormalized(new Matrix3f(x, y, z)));
        pose.m_85841_(scale, scale, scale);
        pose.m_252880_(-handX(left, slim), -length, 0f);
        fixNormals(pose);
    }

    /** How far, in the pose's outer space, the hand point of a pose set by {@link #frame} lands
     *  from the point that frame was asked for (zero when the arm reached it). */
    public static Vector3f handShift(PoseStack pose, boolean left, boolean slim, float length) {
        Vector3f at = pose.m_85850_().m_252922_().transformPosition(new Vector3f(handX(left, slim), length, 0f));
        return at.sub(ASKED[left ? 0 : 1]);
    }

    /** Moves a pose set by {@link #frame} into the body-model units of the arm (see above). */
    public static void followArm(PoseStack pose, boolean left) {
        pose.m_252880_(left ? -PIVOT_X : PIVOT_X, -PIVOT_Y, 0f);
    }

    public static void drawArm(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player, boolean left, boolean slim) {
        drawArm(pose, buffers, light, player, left, slim, false);
    }

    /** Draws the arm and its sleeve with the player's skin on a pose set by {@link #frame}; with
     *  {@code follow} the pose is left in the arm's body-model units, as {@link #followArm} does. */
    public static void drawArm(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player, boolean left, boolean slim, boolean follow) {
        // the renderer the dispatcher picks already has the player's arm width
        if (Minecraft.m_91087_().m_91290_().m_114382_(player) instanceof PlayerRenderer renderer) {
            PlayerModel<?> model = renderer.m_7200_();
            ResourceLocation skin = player.m_108560_();
            draw(left ? model.f_102812_ : model.f_102811_, pose, buffers.m_6299_(RenderType.m_110446_(skin)), light);
            // The sleeve is only drawn when the m_36170_ check on that side's sleeve part passes.
            if (player.m_36170_(left ? PlayerModelPart.LEFT_SLEEVE : PlayerModelPart.RIGHT_SLEEVE)) {
                draw(left ? model.f_103374_ : model.f_103375_, pose, buffers.m_6299_(RenderType.m_110473_(skin)), light);
            }
        }
        // followArm still runs when no PlayerRenderer was found, so the pose ends in the same
        // units either way.
        if (follow) followArm(pose, left);
    }

    /** Renders a part at the pose's origin, unrotated and shown, then puts its own pose back. */
    private static void draw(ModelPart part, PoseStack pose, VertexConsumer vc, int light) {
        // The part's own offsets and rotation are zeroed, so frame() alone places it. They are put
        // back afterwards for the model's other uses.
        float x = part.f_104200_, y = part.f_104201_, z = part.f_104202_;
        float xr = part.f_104203_, yr = part.f_104204_, zr = part.f_104205_;
        boolean shown = part.f_104207_;
        part.f_104200_ = part.f_104201_ = part.f_104202_ = 0f;
        part.f_104203_ = part.f_104204_ = part.f_104205_ = 0f;
        part.f_104207_ = true;
        part.m_104301_(pose, vc, light, OverlayTexture.f_118083_);
        part.f_104200_ = x; part.f_104201_ = y; part.f_104202_ = z;
        part.f_104203_ = xr; part.f_104204_ = yr; part.f_104205_ = zr;
        part.f_104207_ = shown;
    }

    /** Recomputes the pose's normal matrix from its position matrix (inverse transpose, brought to
     *  unit size), so mirrored and scaled poses light correctly. */
    public static void fixNormals(PoseStack pose) {
        PoseStack.Pose last = pose.m_85850_();
        Matrix3f n = new Matrix3f().set(last.m_252922_());
        float det = n.determinant();
        // A flat or non-finite matrix has no inverse, so the old normal matrix is kept.
        if (det == 0f || !Float.isFinite(det)) return;
        // The cube root of |det| undoes uniform scaling; e.g. a scale of 2 gives det 8, and the
        // inverse transpose's 1/2 times 2 is 1. The inverse transpose itself keeps any mirroring.
        n.invert().transpose().scale((float) Math.cbrt(Math.abs(det)));
        last.m_252943_().set(n);
    }
}
