package dev.callemex.client.compat;

import java.lang.reflect.Method;
import java.util.regex.Pattern;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraftforge.fml.ModList;

import org.joml.Matrix4f;

/** Reflective bridge to the Punchy mod.
 * <p>
 * This class is the only place that touches punchy classes; when the mod is absent
 * every query returns false. Every reflective call catches Throwable and disables
 * the affected feature instead of throwing from inside a render. */
public final class PunchyCompat {
    private PunchyCompat() {}

    //whether punchy and its first-person arm switch were found
    private static boolean checked, available;

    //PunchyArmRenderer.setFirstPersonHidden, and the value last sent to it
    private static Method setHidden;
    private static boolean hiding;

    //written by the render thread, read elsewhere
    private static volatile boolean offhandTaken;

    /** Per-frame update: records whether the offhand is taken and switches Punchy's
     *  first-person arm rendering off while hiding, back on once it stops. */
    public static void frame(boolean heldPanel, boolean heldWrist) {
        // Recorded before the presence check so offhandTaken() answers even when Punchy is absent.
        offhandTaken = heldWrist;
        if (!present()) return;
        // Only a true, or a false while hiding is in effect, reaches Punchy; idle frames with no
        // held panel make no reflective call.
        if (!heldPanel && !hiding) return; //nothing to switch back
        try {
            setHidden.invoke(null, heldPanel);
            hiding = heldPanel;
        } catch (Throwable t) {
            // A failed call turns off every later frame() switch and present() answers false from
            // then on; hiding keeps its last value.
            available = false;
        }
    }

    public static boolean offhandTaken() { return offhandTaken; }

    //── part releasing ──

    //punchy.client.access.TransformablePart
    private static boolean partChecked;
    private static Class<?> transformable;
    private static Method setExplicit;

    /** Clears Punchy's explicit transform from a model part, if the part carries one. */
    public static void releasePart(ModelPart part) {
        // The lookup runs once, even when the class or method is missing; a failure leaves
        // transformable null and releasing stays off for the session.
        if (!partChecked) {
            partChecked = true;
            if (ModList.get().isLoaded("punchy")) {
                try {
                    transformable = Class.forName("punchy.client.access.TransformablePart");
                    setExplicit = transformable.getMethod("punchy$setExplicitTransform",
                            Matrix4f.class);
                } catch (Throwable t) {
                    transformable = null;
                }
            }
        }
        // Parts that are not TransformablePart instances are left alone, so non-Punchy models pay
        // only an isInstance check.
        if (transformable == null || part == null || !transformable.isInstance(part)) return;
        try {
            // The cast picks the Matrix4f overload for a null argument instead of passing a null
            // varargs array.
            setExplicit.invoke(part, (Matrix4f) null);
        } catch (Throwable t) {
            transformable = null;
        }
    }

    /** True when punchy is loaded and exposes {@code PunchyArmRenderer.setFirstPersonHidden}. */
    public static boolean present() {
        // The lookup runs once; after a failed call in frame() this keeps answering false without
        // trying again.
        if (checked) return available;
        checked = true;
        if (!ModList.get().isLoaded("punchy")) return false;
        try {
            Class<?> renderer = Class.forName("punchy.client.render.PunchyArmRenderer");
            setHidden = renderer.getMethod("setFirstPersonHidden", boolean.class);
            available = true;
        } catch (Throwable t) {
            available = false;
        }
        return available;
    }

    /** Clip names (by prefix) of animations that occupy the other hand. */
    private static final Pattern LONG_RANGE = Pattern.compile(
            "^(dry_out|put_out_fire|set_fire|falling_in_water|swim|climb|crawl|eat|drink|use_|"
          + "throw|inspect|new_inspect|sword_inspect|golden_dandelion|hamster|pet_inspect|"
          + "wake_up|rowing|shears|pull_fishing|newhorse|walk_on_water|new_walk_on_water|"
          + "full_block_mining|new_useitem).*");

    //handlers and accessors looked up once from punchy's animation manager
    private static Object poseHandler, swimHandler;
    /**
     * All four are looked up together; a failure in any of them nulls poseHandler, which turns off
     * the whole query.
     */
    private static Method isPlaying, currentClip, secondaryClip, clipName;
    private static boolean animChecked;

    /** Is the pose or swim handler playing a clip whose name matches {@link #LONG_RANGE}? */
    public static boolean otherHandAnimating() {
        if (!present()) return false;
        if (!animChecked) {
            animChecked = true;
            try {
                Class<?> manager = Class.forName("punchy.client.animation.PunchyAnimationManager");
                Class<?> handlerClass = Class.forName("punchy.client.animation.PoseHandler");
                Class<?> clipClass = Class.forName("punchy.client.animation.data.AnimationClip");
                poseHandler = manager.getField("POSE_HANDLER").get(null);
                swimHandler = manager.getField("SWIM_HANDLER").get(null);
                isPlaying = handlerClass.getMethod("isPlaying");
                currentClip = handlerClass.getMethod("getCurrentClip");
                secondaryClip = handlerClass.getMethod("getSecondaryClip");
                clipName = clipClass.getMethod("getName");
            } catch (Throwable t) {
                poseHandler = null;
            }
        }
        // poseHandler doubles as the "lookup succeeded" flag; swimHandler may still be null and
        // animating() accepts that.
        if (poseHandler == null) return false;
        try {
            return animating(poseHandler) || animating(swimHandler);
        } catch (Throwable t) {
            // Any failing invoke nulls poseHandler, so later calls return false without retrying.
            poseHandler = null; //stop probing after a failed read
            return false;
        }
    }

    private static boolean animating(Object handler) throws Exception {
        // A handler that is not playing is never asked for its clips, even if a clip is still set.
        if (handler == null || !(boolean) isPlaying.invoke(handler)) return false;
        return named(currentClip.invoke(handler)) || named(secondaryClip.invoke(handler));
    }

    private static boolean named(Object clip) throws Exception {
        if (clip == null) return false;
        Object name = clipName.invoke(clip);
        // matches() needs the whole name to match, and the trailing .* makes each alternative a
        // prefix, so "eat_cake" or "use_bow" match while "reheat" does not.
        return name instanceof String s && LONG_RANGE.matcher(s).matches();
    }
}
