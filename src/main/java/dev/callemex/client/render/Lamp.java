package dev.callemex.client.render;

import dev.callemex.ImmersionConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;

/**
 * The small lamp on the watch, belt and journal. Its level eases between 0 (off) and 1 (lit)
 * over ticks, following the {@code lamps} setting: AUTO lights it while it is dark at the local
 * player's eyes.
 */
public final class Lamp {
    private Lamp() {}

    /**
     * The previous and current tick levels, kept so on() can interpolate across partial ticks.
     */
    private static float level, prevLevel;
    /** Another player's lamp level while their gear is drawn; NaN when none is set. */
    private static float override = Float.NaN;

    /** Combined light (0-15) at or below which AUTO lights the lamp; a lit lamp holds on a bit
     *  longer, so it does not flicker at the threshold. */
    private static final int DARK = 6, DARK_LIT = 8;
    /** Block light the lamp gives to the device it sits on. */
    private static final int LAMP_LIGHT = 12;

    public static void reset() { level = prevLevel = 0f; override = Float.NaN; }

    /** Once per client tick: steps the level toward its 0/1 target (0.12 up, 0.08 down per tick
     *  at animation speed 1). */
    public static void tick(Minecraft mc) {
        // Saved before stepping, so on() eases from last tick's level to this one.
        prevLevel = level;
        LocalPlayer p = mc.f_91074_;
        // Light is read at the block holding the eyes. With no player the target is 0 and the lamp
        // fades out.
        float target = p == null ? 0f : target(mc, BlockPos.m_274446_(p.m_146892_()), true, level);
        float sp = ImmersionConfig.animSpeed();
        // At speed 1 the lamp goes from 0 to 1 in 9 ticks and from 1 to 0 in 13. Min and max stop
        // it at the target without overshoot.
        level = target > level ? Math.min(target, level + 0.12f * sp) : Math.max(target, level - 0.08f * sp);
    }

    /**
     * The 0/1 aim for a lamp at {@code pos}. With {@code own} our {@code lamps} setting applies
     * (ALWAYS and OFF decide alone); otherwise the lamp works as AUTO. {@code current} is the
     * lamp's level now, which holds a lit lamp on up to a slightly brighter spot.
     */
    public static float target(Minecraft mc, BlockPos pos, boolean own, float current) {
        if (own) {
            ImmersionConfig.LampMode mode = ImmersionConfig.get(ImmersionConfig.LAMPS);
            if (mode == ImmersionConfig.LampMode.ALWAYS) return 1f;
            if (mode == ImmersionConfig.LampMode.OFF) return 0f;
        }
        ClientLevel world = mc.f_91073_;
        if (world == null) return 0f;
        // Hysteresis: an unlit lamp comes on at light 6 or below, and a lit one (above 0.5) stays
        // on up to 8.
        return world.m_46803_(pos) <= (current > 0.5f ? DARK_LIT : DARK) ? 1f : 0f;
    }

    /** The lamp level for this frame, or the override while one is set. */
    public static float on(float pt) {
        // An override set for another player beats our own level. NaN means none is set.
        if (!Float.isNaN(override)) return override;
        // Clamped so a partial tick outside 0-1 cannot push the level out of range.
        return Mth.m_14036_(Mth.m_14179_(pt, prevLevel, level), 0f, 1f);
    }

    /** Draws another player's gear with their lamp level until {@link #clearOverride}. */
    public static void override(float value) { override = Mth.m_14036_(value, 0f, 1f); }

    public static void clearOverride() { override = Float.NaN; }

    /** A packed light brightened by the lamp: block light rises toward LAMP_LIGHT as it comes on. */
    public static int lit(int light, float pt) {
        // Block light is raised only, never lowered, and sky light is kept. For example, level 0.5
        // gives block light 6.
        int lamp = Math.round(on(pt) * LAMP_LIGHT);
        return LightTexture.m_109885_(Math.max(LightTexture.m_109883_(light), lamp), LightTexture.m_109894_(light));
    }

    /** The packed light of the lamp's own glowing face: full bright once it is on. */
    public static int glow(int light, float pt) {
        // The glowing face raises both block and sky light, so at level 1 it is full bright
        // whatever the surroundings.
        int lamp = Math.round(on(pt) * 15f);
        return LightTexture.m_109885_(Math.max(LightTexture.m_109883_(light), lamp), Math.max(LightTexture.m_109894_(light), lamp));
    }
}
