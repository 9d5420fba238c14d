/*
 * Keeps a per-player record of gear bits sent by clients and pushes snapshots of that player's
 * food, experience, effects and, with the BELT bit, hotbar to nearby players. A State packet goes
 * through onState, which rate-limits, masks and stores the bits in SHARED and then calls
 * broadcast. onPlayerTick also calls broadcast every fifth tick for wearers, and broadcast sends
 * only when same() sees a real change. onStartTracking sends one snapshot to a new watcher, and
 * onLogout drops the entry. init must run first, since it registers both messages and the event
 * handlers.
 */
package dev.callemex.net;

import dev.callemex.client.share.SharedGear;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Shares a player's gear state with nearby players.
 *
 * Clients report which gear they are using as a bitmask; the server stores it per
 * player and sends snapshots of food, experience, visible status effects and
 * (when the belt is used) the hotbar to nearby players that have the channel.
 * Players that start tracking a sharing player get a snapshot right away.
 */
public final class GearNet {

    /**
     * The protocol string is only offered; the two acceptors below take any remote version,
     * including an absent channel.
     */
    private static final String PROTOCOL = "1";
    /**
     * Because every version is accepted, a connection may lack this channel, which is why each
     * send first checks isRemotePresent.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("callemex", "gear"), () -> PROTOCOL,
            v -> true, v -> true);

    /** Gear-state bits reported by the client. */
    public static final int WEARING = 1;
    /**
     * Each bit is a distinct power of two, so all six fit in 0x3F and in the single byte State
     * writes.
     */
    public static final int WATCH = 2;
    public static final int BELT = 4;
    public static final int JOURNAL = 8;
    public static final int CLASSIC = 16;
    public static final int BELT_WORN = 32;

    /** Client → server, the player's gear-state bits. */
    public record State(int flags) {
        /**
         * writeByte keeps only the low eight bits of flags.
         */
        void write(FriendlyByteBuf b) {
            b.writeByte(flags);
        }

        static State read(FriendlyByteBuf b) {
            // Reads 0..255; onState masks this to the six known bits.
            return new State(b.readUnsignedByte());
        }
    }

    /** An active status effect as sent to other players. */
    public record Effect(int id, int amplifier, int duration, boolean ambient) {}

    /** Server → client, one player's shared gear state. */
    public record Sync(int entity, int flags, int food, float saturation,
                       int level, float progress, List<Effect> effects,
                       List<ItemStack> hotbar, int selected) {

        /**
         * The field order here must match read exactly, since the buffer carries no field markers.
         */
        void write(FriendlyByteBuf b) {
            b.m_130130_(entity);
            b.writeByte(flags);
            b.writeByte(food);
            b.writeFloat(saturation);
            b.m_130130_(level);
            b.writeFloat(progress);
            b.m_130130_(effects.size());
            for (Effect e : effects) {
                b.m_130130_(e.id);
                b.writeByte(e.amplifier);
                b.m_130130_(e.duration);
                b.writeBoolean(e.ambient);
            }
            // Hotbar length goes as one byte; snapshot produces either 0 or 9 stacks.
            b.writeByte(hotbar.size());
            for (ItemStack s : hotbar) b.m_130055_(s);
            b.writeByte(selected);
        }

        /**
         * The caps of 64 effects and 9 slots bound how large the decoded lists can grow.
         */
        static Sync read(FriendlyByteBuf b) {
            int entity = b.m_130242_();
            short flags = b.readUnsignedByte();
            short food = b.readUnsignedByte();
            float saturation = b.readFloat();
            int level = b.m_130242_();
            float progress = b.readFloat();
            int effectCount = Math.min(b.m_130242_(), 64);
            List<Effect> effects = new ArrayList<>(effectCount);
            for (int i = 0; i < effectCount; i++) {
                effects.add(new Effect(b.m_130242_(), b.readUnsignedByte(),
                        b.m_130242_(), b.readBoolean()));
            }
            // A length byte above 9 still yields at most nine stacks.
            int slots = Math.min(b.readUnsignedByte(), 9);
            List<ItemStack> hotbar = new ArrayList<>(slots);
            for (int i = 0; i < slots; i++) hotbar.add(b.m_130267_());
            int selected = b.readUnsignedByte();
            return new Sync(entity, flags, food, saturation, level, progress,
                    effects, hotbar, selected);
        }
    }

    /**
     * Per-player record: flags are the last accepted bits, sent and sentTick are the last
     * broadcast snapshot and its server tick, and the last two fields drive the rate limit in
     * onState.
     */
    private static final class Shared {
        int flags;
        Sync sent;
        int sentTick;
        int lastPacketTick;
        int packetsThisSecond;
    }

    /**
     * Touched only from main-thread packet consumers and server events; entries appear on a
     * player's first State packet and leave on logout.
     */
    private static final Map<UUID, Shared> SHARED = new HashMap<>();

    private GearNet() {}

    public static void init() {
        // The post-increment gives State id 0 and Sync id 1, so both sides must register in this
        // order.
        var id = 0;
        CHANNEL.messageBuilder(State.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(State::write).decoder(State::read)
                .consumerMainThread(GearNet::onState).add();
        CHANNEL.messageBuilder(Sync.class, id, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(Sync::write).decoder(Sync::read)
                .consumerMainThread(GearNet::onSync).add();
        // Registering the class itself subscribes its static @SubscribeEvent methods.
        MinecraftForge.EVENT_BUS.register(GearNet.class);
    }

    private static void onState(State state, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();
        if (player == null) return;
        // The entry is created on the first packet, even one later dropped by the rate limit.
        Shared shared = SHARED.computeIfAbsent(player.m_20148_(), k -> new Shared());
        // Bound packet churn regardless of what the client sends or repeats.
        int tick = player.f_8924_.m_129921_();
        // Ticks are grouped in blocks of 20; for example ticks 39 and 40 fall in blocks 1 and 2,
        // so the counter resets.
        if (tick / 20 != shared.lastPacketTick / 20) shared.packetsThisSecond = 0;
        shared.lastPacketTick = tick;
        // The 21st packet in a block is dropped before its flags are read.
        if (++shared.packetsThisSecond > 20) return;
        int flags = state.flags & 0x3F;
        // A repeat of the stored bits triggers no broadcast.
        if (flags == shared.flags) return;
        shared.flags = flags;
        // Passing true makes broadcast send even if the snapshot otherwise matches.
        broadcast(player, shared, true);
    }

    /** Every fifth tick, resends the state of a player wearing gear if it changed. */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END
                || !(event.player instanceof ServerPlayer player)) return;
        // Runs on one tick in five, judged by the player's own f_19797_ counter.
        if (player.f_19797_ % 5 != 0) return;
        Shared shared = SHARED.get(player.m_20148_());
        // Players without WEARING get no periodic updates; flag changes still go out from onState.
        if (shared == null || (shared.flags & WEARING) == 0) return;
        broadcast(player, shared, false);
    }

    /** Sends a snapshot to a player who starts tracking a sharing player. */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (!(event.getTarget() instanceof ServerPlayer target)
                || !(event.getEntity() instanceof ServerPlayer watcher)) return;
        Shared shared = SHARED.get(target.m_20148_());
        // A player who never reported bits, or reported zero, gets no snapshot sent to watchers.
        if (shared == null || shared.flags == 0
                || !CHANNEL.isRemotePresent(watcher.f_8906_.f_9742_)) return;
        // This direct send leaves shared.sent and sentTick unchanged, so it does not affect later
        // change checks.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> watcher),
                snapshot(target, shared.flags));
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Without this removal, a player's stale bits would survive into their next login.
        SHARED.remove(event.getEntity().m_20148_());
    }

    private static void broadcast(ServerPlayer target, Shared shared, boolean flagsChanged) {
        Sync sync = snapshot(target, shared.flags);
        // The elapsed ticks let same() allow for effect timers having counted down since the last
        // send.
        int elapsed = target.f_8924_.m_129921_() - shared.sentTick;
        if (!flagsChanged && same(sync, shared.sent, elapsed)) return;
        shared.sent = sync;
        shared.sentTick = target.f_8924_.m_129921_();
        // The m_11312_ value is raised to at least 4, then multiplied by 16 plus 16; for example
        // 10 gives 176, and anything below 4 gives 80.
        double range = Math.max(4, target.f_8924_.m_6846_().m_11312_()) * 16.0 + 16.0;
        for (ServerPlayer watcher : target.f_8924_.m_6846_().m_11314_()) {
            // Levels are compared by identity, so only players in the same level object qualify.
            if (watcher == target || watcher.m_9236_() != target.m_9236_()) continue;
            double dx = watcher.m_20185_() - target.m_20185_();
            double dz = watcher.m_20189_() - target.m_20189_();
            // Only horizontal distance counts, compared squared to avoid a square root; height is
            // ignored.
            if (dx * dx + dz * dz > range * range
                    || !CHANNEL.isRemotePresent(watcher.f_8906_.f_9742_)) continue;
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> watcher), sync);
        }
    }

    private static Sync snapshot(Player target, int flags) {
        List<Effect> effects = new ArrayList<>();
        for (MobEffectInstance e : target.m_21220_()) {
            // Effects for which m_19575_ is false are left out of the snapshot.
            if (!e.m_19575_()) continue;
            int id = BuiltInRegistries.f_256974_.m_7447_(e.m_19544_());
            // Effects with no registry id cannot be sent, so they are skipped.
            if (id < 0) continue;
            // The amplifier is clamped to fit the byte it is written as; for example -1 becomes 0
            // and 300 becomes 255. A duration of -1 marks effects for which m_267577_ holds.
            effects.add(new Effect(id, Math.min(255, Math.max(0, e.m_19564_())),
                    e.m_267577_() ? -1 : e.m_19557_(), e.m_19571_()));
        }
        // Without BELT the list stays empty and the packet carries zero slots.
        List<ItemStack> hotbar = new ArrayList<>(9);
        if ((flags & BELT) != 0) {
            Inventory inv = target.m_150109_();
            for (int i = 0; i < 9; i++) hotbar.add(forDisplay(inv.m_8020_(i)));
        }
        return new Sync(target.m_19879_(), flags,
                target.m_36324_().m_38702_(), target.m_36324_().m_38722_(),
                target.f_36078_, target.f_36080_, effects, hotbar,
                target.m_150109_().f_35977_);
    }

    /** Copies the stack without container contents and book pages before it is sent. */
    private static ItemStack forDisplay(ItemStack stack) {
        // Empty or tagless stacks are returned as they are, with no copy made.
        if (stack.m_41619_() || !stack.m_41782_()) return stack;
        // Keys are stripped from a copy, so the live inventory stack keeps its tag.
        ItemStack copy = stack.m_41777_();
        CompoundTag tag = copy.m_41783_();
        if (tag != null) {
            tag.m_128473_("BlockEntityTag");
            tag.m_128473_("Items");
            tag.m_128473_("pages");
        }
        return copy;
    }

    /** Whether a new snapshot matches the last one sent closely enough to skip it, allowing for elapsed effect time. */
    private static boolean same(Sync now, Sync then, int elapsed) {
        // Small drifts are tolerated: saturation within 0.5 and progress within 0.02 count as
        // unchanged. A null previous snapshot always counts as changed.
        if (then == null
                || now.flags != then.flags || now.food != then.food
                || now.level != then.level || now.selected != then.selected
                || Math.abs(now.saturation - then.saturation) > 0.5f
                || Math.abs(now.progress - then.progress) > 0.02f
                || now.effects.size() != then.effects.size()) return false;
        // Effects are compared by position, so the same effects in a different order count as a
        // change.
        for (int i = 0; i < now.effects.size(); i++) {
            Effect a = now.effects.get(i), b = then.effects.get(i);
            if (a.id != b.id || a.amplifier != b.amplifier || a.ambient != b.ambient
                    || (a.duration < 0) != (b.duration < 0)
                    || a.duration >= 0 && Math.abs(b.duration - elapsed - a.duration) > 20) {
                return false;
            }
        }
        if (now.hotbar.size() != then.hotbar.size()) return false;
        for (int i = 0; i < now.hotbar.size(); i++) {
            // Any slot for which m_41728_ reports a difference forces a resend.
            if (!ItemStack.m_41728_(now.hotbar.get(i), then.hotbar.get(i))) return false;
        }
        return true;
    }

    public static MobEffect effect(int id) {
        // Turns an id from a Sync back into an effect, using the same registry snapshot drew it
        // from.
        return BuiltInRegistries.f_256974_.m_7942_(id);
    }

    private static void onSync(Sync sync, Supplier<NetworkEvent.Context> ctx) {
        // Only the client dist runs SharedGear.accept, so the nested supplier keeps that class
        // from being touched elsewhere.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> SharedGear.accept(sync));
    }

    public static void sendState(Connection connection, int flags) {
        // Nothing is sent without a connection or when the server lacks this channel.
        if (connection != null && CHANNEL.isRemotePresent(connection)) {
            CHANNEL.sendToServer(new State(flags));
        }
    }
}
