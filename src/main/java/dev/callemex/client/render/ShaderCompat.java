package dev.callemex.client.render;

import dev.callemex.client.ImmersionClient;

import java.lang.reflect.Method;

import net.minecraftforge.fml.ModList;

/** Reflective bridge to Oculus: asks the Iris shader API whether a shader
 *  pack is in use. False when Oculus is absent or the API can't be reached. */
public final class ShaderCompat {
    private ShaderCompat() {}

    /**
     * Once checked is set it stays set, so a failed or skipped lookup is not retried.
     */
    private static boolean checked, available;
    private static Object api;
    private static Method inUse;

    private static boolean init() {
        // One lookup per session; a failed call later also clears available.
        if (checked) return available;
        checked = true;
        // Checked is already true here, so returning false turns the bridge off for the session.
        if (ModList.get() == null || !ModList.get().isLoaded("oculus")) return false;
        try {
            Class<?> iris = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            api = iris.getMethod("getInstance").invoke(null);
            inUse = iris.getMethod("isShaderPackInUse");
            // Set only after every step succeeded.
            return available = api != null;
        } catch (Throwable t) {
            // Any Throwable, linkage errors included, leaves available false.
            return false;
        }
    }

    /** True while a shader pack is in use. Asked per vertex, so the answer is
     *  cached once per frame. */
    public static boolean shadersOn() {
        if (!init()) return false;
        long frame = ImmersionClient.frame;
        // Later calls in the same frame reuse the first answer.
        if (frame == lastFrame) return lastAnswer;
        lastFrame = frame;
        try {
            // The reflective call's result is unboxed to a boolean.
            lastAnswer = (boolean) inUse.invoke(api);
        } catch (Throwable t) {
            // A failed call turns the bridge off for the session.
            available = false;
            lastAnswer = false;
        }
        return lastAnswer;
    }

    /**
     * Starts at MIN_VALUE, so the first call in any frame asks the API.
     */
    private static long lastFrame = Long.MIN_VALUE;
    private static boolean lastAnswer;
}
