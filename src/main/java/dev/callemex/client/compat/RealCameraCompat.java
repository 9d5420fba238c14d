/*
 * Looks up Real Camera's hand-rendering switch by reflection once, then answers whether hands are
 * hidden for the camera entity. init resolves the DisableHelper field and its disabled(Entity)
 * method on the first call and caches the outcome in checked and available. hidesHands calls init
 * before each query and keeps one answer per value of ImmersionClient.frame.
 */
package dev.callemex.client.compat;

import dev.callemex.client.ImmersionClient;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.ModList;

/** Reflective bridge to Real Camera: asks its {@code DisableHelper.RENDER_HANDS}
 *  whether hand rendering is disabled for the camera entity. */
public final class RealCameraCompat {
    private RealCameraCompat() {}

    private static boolean checked, available;
    private static Object renderHands;
    private static Method disabled;

    private static boolean init() {
        if (checked) return available;
        checked = true;
        if (!ModList.get().isLoaded("realcamera")) return false;
        try {
            Class<?> helper = Class.forName("com.xtracr.realcamera.compat.DisableHelper");
            renderHands = helper.getField("RENDER_HANDS").get(null);
            disabled = renderHands.getClass().getMethod("disabled", Entity.class);
            return available = true;
        } catch (Throwable t) {
            return false;
        }
    }

    /** The answer is cached once per frame. */
    public static boolean hidesHands(Minecraft minecraft) {
        if (!init() || minecraft.f_91074_ == null) return false;
        long frame = ImmersionClient.frame;
        // lastFrame starts at Long.MIN_VALUE, so the first call always queries; later calls in the
        // same frame return the stored answer.
        if (frame == lastFrame) return lastAnswer;
        lastFrame = frame;
        try {
            Entity camera = minecraft.m_91288_() != null
                    ? minecraft.m_91288_() : minecraft.f_91074_;
            lastAnswer = (boolean) disabled.invoke(renderHands, camera);
        } catch (Throwable t) {
            // Clearing available makes every later init call return false, so one failing call
            // turns the bridge off for good.
            available = false;
            lastAnswer = false;
        }
        return lastAnswer;
    }

    private static long lastFrame = Long.MIN_VALUE;
    private static boolean lastAnswer;
}
