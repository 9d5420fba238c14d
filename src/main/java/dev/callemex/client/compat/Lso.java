package dev.callemex.client.compat;

import dev.callemex.ImmersionConfig;
import dev.callemex.CalleMex;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

/**
 * Reads Legendary Survival Overhaul's capabilities and turns them into a
 * plain {@link Reading}, so callers never touch LSO classes. Every LSO class
 * name lives in {@link LsoReader}, which is only used from {@link #read} after
 * {@link #present()} has confirmed the mod is loaded. A failure is remembered
 * ({@link #broken}) rather than retried.
 */
public final class Lso {

    public static final String MODID = "legendarysurvivaloverhaul";
    /** LSO's HUD sprite sheet. */
    public static final ResourceLocation ICONS =
            new ResourceLocation(MODID, "textures/gui/overlay.png");

    /** LSO's temperature bands, ordered as its {@code TemperatureEnum}. */
    public enum Temp { FROSTBITE, COLD, NORMAL, HOT, HEAT_STROKE }

    /** The eight body parts, in LSO's {@code BodyPartEnum} order. */
    public static final String[] PARTS = {
            "head", "right_arm", "left_arm", "chest",
            "right_leg", "right_foot", "left_leg", "left_foot",
    };

    /** Everything any module needs, read in one pass. */
    public static final class Reading {
        // Thirst.
        public boolean thirst;
        /** Hydration, 0-20. */
        public int hydration;
        /** Hydration saturation, 0-20. */
        public float thirstSat;
        /** Whether LSO displays hydration saturation. */
        public boolean thirstSatShown = true;
        /** {@code THIRST} (bit 1) and {@code HEAT_THIRST} (bit 2). */
        public int thirstFx;
        /** Hydration and saturation after drinking the held item. */
        public float[] drinkPreview; // {hydration 0..1, saturation 0..1} or null
        /** The held drink would give the thirst effect. */
        public boolean drinkBad;

        // Temperature.
        public boolean temperature;
        /** Current and target, in LSO's internal degrees. */
        public float temp, target;
        public Temp band = Temp.NORMAL;
        public boolean fahrenheit;
        /** In the heat-stroke or frostbite band and past its threshold. */
        public boolean extreme;
        /** At or beyond the frostbite or heat-stroke threshold. */
        public boolean dying;
        /** An LSO thermometer item is equipped. */
        public boolean thermometer;

        // Cold Hunger (legendarysurvivaloverhaul:cold_hunger).
        public boolean coldHunger;

        // Wetness.
        public boolean wetness;
        /** 0..1. */
        public float wet;

        // Body damage.
        public boolean injuries;
        public boolean wounded;
        /** Per {@link #PARTS}, 0..1. */
        public float[] partHealth = new float[PARTS.length];
        /** The raw damage LSO stores against each {@link #PARTS} entry. */
        public float[] partDamage = new float[PARTS.length];

        /** Health Overhaul's effective broken hearts. */
        public int brokenHearts;
        /** Health Overhaul's shield health. */
        public float shield;
    }

    // Temperature animation state: a countdown of frames and a delay before the
    // next change may start.
    private static int tempFrame = -1, tempDelay;
    private static boolean rising;
    /** Wetness icon just changed bracket. */
    private static int wetFlash = -1, lastWetIcon = -1;
    /** Per body part: ticks left to flash after its damage changed. */
    private static final int[] PART_FLASH = new int[PARTS.length];
    private static float[] lastDamage;

    /** Advance the animation state; call once per client tick. */
    public static void tick(LocalPlayer player) {
        // Read before the countdowns so they keep running even when the readout is off or LSO
        // failed.
        Reading r = watchReading(player);
        if (tempFrame >= 0) tempFrame--;
        if (wetFlash >= 0) wetFlash--;
        for (int i = 0; i < PART_FLASH.length; i++) if (PART_FLASH[i] > 0) PART_FLASH[i]--;
        if (r == null) return;

        if (r.temperature) {
            // A new swing starts only once the delay is spent: 24 frames of animation, then 80
            // ticks before the next one.
            if (tempDelay == 0) {
                // Compared as whole degrees so fractional drift does not restart the animation
                // every tick.
                if ((int) r.target != (int) r.temp) {
                    rising = r.target > r.temp;
                    tempFrame = 24; tempDelay = 80;
                }
            } else if (tempFrame == -1) tempDelay--;
        }
        if (r.wetness) {
            int bracket = wetIcon(r.wet);
            // Flashes only on a change between two wet brackets, not when first getting wet from
            // dry.
            if (r.wet > 0 && bracket != lastWetIcon && lastWetIcon >= 0) wetFlash = 3;
            // Drying out resets to -1 so the next wetting does not flash.
            lastWetIcon = r.wet > 0 ? bracket : -1;
        }
        if (r.injuries) {
            // The first reading after a reset only sets the baseline, without flashing.
            if (lastDamage != null)
                for (int i = 0; i < PARTS.length; i++)
                    if (lastDamage[i] != r.partDamage[i]) PART_FLASH[i] = 5;
            // Cloned so the comparison holds a snapshot even if the reading's array is reused.
            lastDamage = r.partDamage.clone();
        }
    }

    public static int tempFrame() { return tempFrame; }
    public static boolean rising() { return rising; }
    public static boolean wetFlash() { return wetFlash >= 0; }
    public static boolean partFlash(int part) { return PART_FLASH[part] > 0; }

    /** Wetness icon index for {@code wet} (0..1). */
    public static int wetIcon(float wet) {
        // Upper bounds are inclusive: 0.25 is icon 0, 0.26 is icon 1, and anything above 0.75 is
        // icon 3.
        return wet <= 0.25f ? 0 : wet <= 0.5f ? 1 : wet <= 0.75f ? 2 : 3;
    }

    /** The body figure, one row per {@link #PARTS} entry. */
    public static final int[][] FIGURE = {
            // u, v, slotU, slotV, w, h
            {4,   0,   4, 136,  8,  8},   // 0 head
            {12,  8,  12, 144,  4, 12},   // 1 right arm
            {0,   8,   0, 144,  4, 12},   // 2 left arm
            {4,   8,   4, 144,  8, 12},   // 3 chest
            {8,  20,   8, 156,  4,  8},   // 4 right leg
            {8,  28,   8, 164,  4,  4},   // 5 right foot
            {4,  20,   4, 156,  4,  8},   // 6 left leg
            {4,  28,   4, 164,  4,  4},   // 7 left foot
    };

    /** Bracket of a health ratio, 0 (full) to 4 (none left). */
    public static int condition(float ratio) {
        // Lower bounds are inclusive; only a ratio of exactly 0 or below gives 4, e.g. 0.01 is
        // still 3.
        if (ratio >= 1f) return 0;
        if (ratio >= 0.66f) return 1;
        if (ratio >= 0.33f) return 2;
        if (ratio > 0f) return 3;
        return 4;
    }

    /**
     * Resolved once at class load; the null check covers ModList not yet being available then.
     */
    private static final boolean LOADED = ModList.get() != null && ModList.get().isLoaded(MODID);
    /** Set once reading fails as a whole. */
    private static boolean broken;
    private static Reading cached;
    private static long cachedTick = Long.MIN_VALUE;

    private Lso() {}

    public static boolean present() { return LOADED && !broken; }

    /** {@link #present()} and the config switch. */
    public static boolean onDevices() {
        return present() && ImmersionConfig.on(ImmersionConfig.SURVIVAL_ON_WATCH);
    }

    /** Current reading, or null if LSO is absent or failed. Cached per client tick. */
    public static Reading read(LocalPlayer player) {
        if (!present() || player == null) return null;
        // Cache key built from the level's game time and the player's tick count.
        long tick = player.m_9236_().m_46467_() * 31L + player.f_19797_;
        if (cached != null && cachedTick == tick) return cached;
        try {
            cached = LsoReader.read(player); // the only class that names LSO's classes
            cachedTick = tick;
            return cached;
        } catch (Throwable t) {
            warnOnce("everything", t);
            // Failure is sticky: present() returns false from here on, and until reset() nothing
            // else retries.
            broken = true;
            cached = null;
            return null;
        }
    }

    /** Null when the survival readouts are switched off. */
    public static Reading watchReading(LocalPlayer player) {
        return onDevices() ? read(player) : null;
    }

    /** Whether one of LSO's HUD overlays is drawn by us instead. */
    public static boolean replacesOverlay(ResourceLocation id) {
        // Only LSO's own namespace is considered, and nothing is replaced while the watch readouts
        // are off.
        if (!onDevices() || !MODID.equals(id.m_135827_())) return false;
        return switch (id.m_135815_()) {
            case "thirst", "temperature", "wetness", "body_damage" -> true;
            case "health_overhaul" -> ImmersionConfig.on(ImmersionConfig.HIDE_HEALTH);
            case "cold_hunger" -> ImmersionConfig.on(ImmersionConfig.HIDE_HUNGER);
            default -> false;
        };
    }

    /** The temperature with one decimal, in the configured unit. */
    public static String degrees(Reading r) {
        // Reading.temp is converted as if in Celsius, e.g. 20 gives 68.0°F.
        float shown = r.fahrenheit ? r.temp * 9f / 5f + 32f : r.temp;
        return String.format("%.1f°%s", shown, r.fahrenheit ? "F" : "C");
    }

    // Each kind of failure is logged only once.
    private static final Set<String> WARNED = new HashSet<>();

    static void warnOnce(String what, Throwable t) {
        // Set.add returns false for a repeated key, so each named failure logs once for the
        // session.
        if (WARNED.add(what)) CalleMex.LOG.warn("CalleMex: couldn't read Legendary Survival Overhaul's {}: {}", what, t.toString());
    }

    /** Drop cached and animation state. */
    public static void reset() {
        cached = null;
        // Long.MIN_VALUE is used as a key that read() is not expected to produce, forcing a fresh
        // read.
        cachedTick = Long.MIN_VALUE;
        // Clears the animation state, and also restarts wetness and body flashing from a fresh
        // baseline.
        tempFrame = -1; tempDelay = 0;
        wetFlash = -1; lastWetIcon = -1;
        lastDamage = null;
        Arrays.fill(PART_FLASH, 0);
    }

    static Minecraft mc() { return Minecraft.m_91087_(); }
}
