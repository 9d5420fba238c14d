package dev.callemex.client.wrist;

import dev.callemex.ImmersionConfig;
import dev.callemex.client.ImmersionSounds;
import dev.callemex.client.compat.Lso;
import dev.callemex.client.share.Who;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Watch alerts: low health, low hunger, a nearly-broken armor piece, critical thirst,
 * heat stroke and frostbite. Each fires only on a rising edge and past a per-kind
 * cooldown, showing a banner, playing the alert sound and optionally peeking the wrist.
 */
public final class WatchAlerts {

    public enum Kind {
        HEALTH(52, 0), HUNGER(52, 27), ARMOR(34, 9),
        /**
         * The ICONS textures use their own u, v and icon size; the two-argument kinds read a 9 px
         * cell from the vanilla icons.png.
         */
        THIRST(Lso.ICONS, 9, 0, 9),
        HEAT(Lso.ICONS, 64, 48, 16),
        COLD(Lso.ICONS, 80, 48, 16);

        public final ResourceLocation tex;
        public final int u, v, size;

        Kind(int u, int v) {
            this(new ResourceLocation("minecraft", "textures/gui/icons.png"), u, v, 9);
        }

        Kind(ResourceLocation tex, int u, int v, int size) {
            this.tex = tex;
            this.u = u;
            this.v = v;
            this.size = size;
        }
    }

    public static final EquipmentSlot[] ARMOR_SLOTS =
            {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    /** Banner time alive (~5 s). */
    private static final int BANNER_TICKS = 100;

    /**
     * These arrays are indexed by ordinal, so the number of Kind values fixes their size.
     */
    private static final boolean[] active = new boolean[Kind.values().length];
    private static final long[] lastFired = new long[Kind.values().length];
    private static Kind banner;
    private static int bannerTicks;
    private static int beepIn;
    private static long ticks;
    private static final int COOLDOWN = 600; // per-kind ~30 s

    static { java.util.Arrays.fill(lastFired, -100000L); }

    private WatchAlerts() {}

    public static void reset() {
        // lastFired is kept, so cooldowns survive a reset; clearing active lets a condition that
        // still holds fire again as a new rising edge.
        java.util.Arrays.fill(active, false);
        banner = null;
        bannerTicks = 0;
        beepIn = 0;
    }

    /** Once per client tick. A rising edge past its cooldown fires that kind. */
    public static void tick(Minecraft mc) {
        ticks += 1;
        LocalPlayer player = mc.f_91074_;
        // The countdown runs before the new alerts are checked, so a banner fired this tick keeps
        // its full 100 ticks.
        if (bannerTicks > 0 && --bannerTicks == 0) banner = null;
        if (beepIn > 0 && --beepIn == 0) // delayed second beep
            ImmersionSounds.alert(WatchFace.style() == ImmersionConfig.WatchStyle.CLASSIC);
        // In creative, spectator or dead states every kind reads false, which clears active and
        // re-arms it for later.
        boolean armed = ImmersionConfig.on(ImmersionConfig.WATCH_ALERTS)
                && !player.m_7500_() && !player.m_5833_() && player.m_6084_();
        boolean[] now = new boolean[Kind.values().length];
        if (armed) {
            now[Kind.HEALTH.ordinal()] = lowHealth(player);
            now[Kind.HUNGER.ordinal()] = lowHunger(player);
            now[Kind.ARMOR.ordinal()] = worstArmor(player) <= 0.10f;
            Lso.Reading d = Lso.watchReading(player);
            if (d != null) {
                now[Kind.THIRST.ordinal()] = d.thirst && lowThirst(d);
                // Heat and cold alerts follow the temperature band.
                now[Kind.HEAT.ordinal()] = d.temperature && d.band == Lso.Temp.HEAT_STROKE;
                now[Kind.COLD.ordinal()] = d.temperature && d.band == Lso.Temp.FROSTBITE;
            }
        }
        for (Kind k : Kind.values()) {
            int i = k.ordinal();
            // active is updated even during cooldown, so a condition that is still true when its
            // cooldown ends does not fire until it clears and rises again.
            if (now[i] && !active[i] && ticks - lastFired[i] > COOLDOWN) fire(k); // rising edge
            active[i] = now[i];
        }
    }

    private static void fire(Kind kind) { // rising edge, past cooldown
        lastFired[kind.ordinal()] = ticks;
        banner = kind;
        bannerTicks = BANNER_TICKS;
        ImmersionSounds.alert(WatchFace.style() == ImmersionConfig.WatchStyle.CLASSIC);
        if (ImmersionConfig.on(ImmersionConfig.ALERT_PEEK)) WristInspection.peek();
        // The second beep sounds 4 ticks after the first one.
        beepIn = 4;
    }

    // ── The readings ────────────────────────────────────────────────────
    public static boolean lowHealth(Player p) {
        // The threshold is 30% of max health, but never below 4; for example a max of 20 gives 6
        // and a max of 10 gives 4.
        return p.m_21223_() <= Math.max(4f, Math.max(1f, p.m_21233_()) * 0.3f);
    }

    public static boolean lowThirst(Lso.Reading d) {
        return d.hydration <= 6; // ≤ 3 droplets
    }

    public static boolean lowHunger(Player p) {
        return Who.food(p) <= 6; // ≤ 3 drumsticks
    }

    /** Lowest armor fraction (1 = whole); 2 = no armor at all. Undamageable pieces skipped. */
    public static float worstArmor(LocalPlayer p) {
        // The result stays at 2 when no piece counts, so the ≤ 0.10 armor alert cannot fire
        // without armor.
        float worst = 2f;
        for (EquipmentSlot s : ARMOR_SLOTS) {
            float frac = durability(p.m_6844_(s));
            if (frac >= 0) worst = Math.min(worst, frac);
        }
        return worst;
    }

    /** Per-piece durability fraction (1 = whole), -1 for empty/undamageable. */
    public static float durability(ItemStack s) {
        if (s.m_41619_() || !s.m_41763_() || s.m_41776_() <= 0) return -1f;
        return 1f - (float) s.m_41773_() / s.m_41776_();
    }

    // ── Render-facing state ──
    public static boolean active(Kind kind) {
        return active[kind.ordinal()];
    }

    public static Kind banner() {
        return banner;
    }

    public static float bannerAge() {
        // The age runs from 0 at firing up to 1 when the banner expires, and with no banner it
        // reads 1.
        return banner == null ? 1f : 1f - bannerTicks / (float) BANNER_TICKS;
    }
}
