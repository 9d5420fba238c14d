package dev.callemex.client.share;

import dev.callemex.ImmersionConfig;
import dev.callemex.client.ImmersionClient;
import dev.callemex.client.belt.UtilityBelt;
import dev.callemex.client.hud.HudController;
import dev.callemex.client.journal.JournalBook;
import dev.callemex.client.journal.JournalScreen;
import dev.callemex.client.render.Lamp;
import dev.callemex.client.wrist.WatchFace;
import dev.callemex.client.wrist.WristInspection;
import dev.callemex.net.GearNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Gear state of the local player (sent to the server as a flag word) and of
 * other players (as received in {@link GearNet.Sync} packets).
 */
public final class SharedGear {
    private SharedGear() {}

    /**
     * One player's shown gear. Animation levels ease toward 0 or 1 each tick
     * and are interpolated by partial tick when read.
     */
    public static final class Gear {
        /**
         * Bits: 1 watch worn, 2 wrist raised, 4 belt held up, 8 journal open, 0x10 classic watch
         * face, 0x20 belt roll worn.
         */
        public int flags;
        /**
         * Defaults give full food and zero level until the first Sync arrives.
         */
        public int food = 20;
        public float saturation = 5f;
        public int level;
        public float progress;
        // Per effect: id, amplifier, duration (ticks, counted down locally),
        // ambient flag.
        final List<int[]> effects = new ArrayList<>();
        public final List<ItemStack> hotbar = new ArrayList<>();
        public int selected;
        float watch, prevWatch, belt, prevBelt, book, prevBook, lamp, prevLamp;
        /**
         * Reset by accept() and whenever the player is found in the level.
         */
        int unseen; // ticks the entity was not found in the level - for eviction

        public boolean has(int flag) {
            return (flags & flag) != 0;
        }

        public float watch(float pt) {
            return ease(prevWatch, watch, pt);
        }

        public float belt(float pt) {
            return ease(prevBelt, belt, pt);
        }

        public float book(float pt) {
            return ease(prevBook, book, pt);
        }

        public float lamp(float pt) {
            return ease(prevLamp, lamp, pt);
        }

        /** At least one of the watch, belt and book levels is non-zero. */
        public boolean busy() {
            // Both the current and previous values are checked, so a level that has just reached 0
            // still counts as busy for the frame that eases between them.
            return watch > 0.001f || prevWatch > 0.001f
                    || belt > 0.001f || prevBelt > 0.001f
                    || book > 0.001f || prevBook > 0.001f;
        }

        /** The received effects as instances; unknown effect ids are skipped. */
        public List<MobEffectInstance> effectInstances() {
            List<MobEffectInstance> out = new ArrayList<>(effects.size());
            for (int[] e : effects) {
                MobEffect type = GearNet.effect(e[0]);
                if (type != null) {
                    // Array order is id, amplifier, duration; the constructor takes duration
                    // before amplifier.
                    out.add(new MobEffectInstance(type, e[2], e[1], e[3] != 0, true, true));
                }
            }
            return out;
        }

        void tick(float speed, boolean watchable) {
            // Levels rise a little slower than they fall.
            prevWatch = watch;
            prevBelt = belt;
            prevBook = book;
            // Raise and hold only while watchable, so a sleeping or dead player lowers the gear
            // even with the flags set.
            boolean wrist = has(GearNet.WATCH) && watchable;
            boolean beltHeld = has(GearNet.BELT) && watchable;
            boolean journalOpen = has(GearNet.JOURNAL);
            // At speed 1 the watch rises in 7 ticks (0.16 per tick) and falls in 5 (0.22 per
            // tick).
            watch = approach(watch, wrist ? 1f : 0f, 0.16f * speed, 0.22f * speed);
            belt = approach(belt, beltHeld ? 1f : 0f, 0.09f * speed, 0.13f * speed);
            book = approach(book, journalOpen ? 1f : 0f, 0.085f * speed, 0.14f * speed);
            for (int[] e : effects) {
                // Durations stop at 0 and never go negative.
                if (e[2] > 0) {
                    e[2]--;
                }
            }
        }

    }

    private static final Map<Integer, Gear> OTHERS = new HashMap<>();
    private static final Gear SELF = new Gear();
    private static ClientLevel level;
    private static int sentFlags = -1;
    private static Connection sentTo;

    public static Gear of(Entity player) {
        // Null for a player with no Sync received yet or one already evicted.
        return player == Minecraft.m_91087_().f_91074_ ? SELF : OTHERS.get(player.m_19879_());
    }

    public static boolean own(Entity player) {
        return player == Minecraft.m_91087_().f_91074_;
    }

    public static void accept(GearNet.Sync sync) {
        Minecraft mc = Minecraft.m_91087_();
        // Our own state is tracked locally.
        if (mc.f_91074_ != null && sync.entity() == mc.f_91074_.m_19879_()) {
            return;
        }
        // Every Sync replaces the whole state, including effects and hotbar, and is never merged
        // with earlier data.
        Gear gear = OTHERS.computeIfAbsent(sync.entity(), id -> new Gear());
        gear.flags = sync.flags();
        gear.food = sync.food();
        gear.saturation = sync.saturation();
        gear.level = sync.level();
        gear.progress = sync.progress();
        gear.effects.clear();
        for (GearNet.Effect e : sync.effects()) {
            gear.effects.add(new int[] {e.id(), e.amplifier(), e.duration(), e.ambient() ? 1 : 0});
        }
        gear.hotbar.clear();
        gear.hotbar.addAll(sync.hotbar());
        gear.selected = sync.selected();
        gear.unseen = 0;
    }

    /** Each client tick: send our state when it changed, ease everyone's, evict players out of range. */
    public static void tick(Minecraft mc) {
        // Includes the change to a null level on disconnect, so nothing received carries over
        // between levels.
        if (mc.f_91073_ != level) {
            // New level: drop everything received so far.
            OTHERS.clear();
            level = mc.f_91073_;
            // Set to -1 so the first tick in the new level always sends, since any real flag word
            // differs from it.
            sentFlags = -1;
            SELF.flags = 0;
            SELF.prevWatch = SELF.watch = SELF.prevBelt = SELF.belt = SELF.prevBook = SELF.book = 0;
        }
        LocalPlayer me = mc.f_91074_;
        if (me == null || mc.f_91073_ == null) {
            return;
        }

        int flags = localFlags(mc, me);
        SELF.flags = flags;
        float speed = ImmersionConfig.animSpeed();
        SELF.tick(speed, true);
        SELF.prevLamp = SELF.lamp;
        SELF.lamp = Lamp.on(1f);

        // "Share my gear" only gates what is sent.
        int broadcast = ImmersionConfig.on(ImmersionConfig.SHARE_GEAR) ? flags : 0;
        Connection connection =
                mc.m_91403_() != null ? mc.m_91403_().m_104910_() : null;
        // Also resends when the connection changes, because a new server has none of our state.
        if (broadcast != sentFlags || connection != sentTo) {
            GearNet.sendState(connection, broadcast);
            sentFlags = broadcast;
            sentTo = connection;
        }

        for (var it = OTHERS.entrySet().iterator(); it.hasNext();) {
            var entry = it.next();
            Gear gear = entry.getValue();
            if (mc.f_91073_.m_6815_(entry.getKey()) instanceof Player player) {
                gear.unseen = 0;
                // Levels update only while the entity is loaded; after being unseen they resume
                // from where they stopped.
                gear.tick(speed, !player.m_5803_() && !player.m_21224_());
                // Lamp level from the light at the player's eyes.
                gear.prevLamp = gear.lamp;
                float target = Lamp.target(mc, BlockPos.m_274446_(player.m_146892_()), false, gear.lamp);
                // The lamp level moves at most 0.12 up or 0.08 down per tick, so the light changes
                // smoothly.
                gear.lamp = target > gear.lamp
                        ? Math.min(target, gear.lamp + 0.12f)
                        : Math.max(target, gear.lamp - 0.08f);
            } else if (++gear.unseen > 200) { // ~10 s out of entity range
                it.remove();
            }
        }
    }

    /** The flag word describing our shown gear. */
    private static int localFlags(Minecraft mc, LocalPlayer me) {
        if (!ImmersionClient.active()) {
            return 0;
        }
        int f = 0;
        if (HudController.replacing()) {
            f |= GearNet.WEARING; // wears the watch
            if (WatchFace.style() == ImmersionConfig.WatchStyle.CLASSIC) {
                f |= GearNet.CLASSIC; // classic watch face
            }
            boolean roll = ImmersionConfig.on(ImmersionConfig.BELT_ENABLED)
                    && UtilityBelt.style() == ImmersionConfig.BeltStyle.ROLL;
            if (roll) {
                f |= GearNet.BELT_WORN; // wears the belt roll
            }
            if (WristInspection.up()) {
                f |= GearNet.WATCH; // wrist raised
            }
            // The belt-held flag needs the roll style; holding another belt style sends no flag.
            if (roll && UtilityBelt.held()) {
                f |= GearNet.BELT; // belt held up
            }
        }
        // The journal flag is sent even when the HUD is not replacing.
        if (JournalBook.wanted() || mc.f_91080_ instanceof JournalScreen) {
            f |= GearNet.JOURNAL; // journal open
        }
        return f;
    }

    private static float approach(float value, float target, float up, float down) {
        // Never overshoots the target. With value 0.95, target 1 and up 0.16, the result is 1.
        return value < target ? Math.min(target, value + up) : Math.max(target, value - down);
    }

    private static float ease(float prev, float value, float pt) {
        // Clamped because partial ticks or levels may fall outside 0..1.
        float x = Mth.m_14036_(Mth.m_14179_(pt, prev, value), 0f, 1f);
        return x * x * (3 - 2 * x); // smoothstep
    }

}
