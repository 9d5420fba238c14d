/*
 * Checks the gear channel by replacing SimpleChannel's static transport with a wrapper. The
 * wrapper logs each client-to-server packet as "State" plus its flags byte, and each
 * server-to-player packet as "to name: Sync" plus flags and food, then passes every packet
 * unchanged to the transport it replaced. The first test covers who receives shared gear and the
 * shareGear switch. The second covers the server's per-second limit, dropped repeats, resends
 * every fifth tick, view range, logout and other levels. take() returns the log and clears it
 * between steps.
 */
package dev.callemex.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameHost;

class GearNetTest {
	@TempDir Path dir;
	/** What went over the gear channel, decoded from the bytes: "State flags" and "to name: Sync flags food". */
	final List<String> wire = new ArrayList<>();

	GameHost game() {
		GameHost host = GameHost.client(dir).withServer().start();
		// The current transport is kept so that each override can forward to it after logging.
		SimpleChannel.Transport real = SimpleChannel.transport;
		SimpleChannel.transport = new SimpleChannel.Transport() {
			public boolean isRemotePresent(SimpleChannel c, Connection to) { return real.isRemotePresent(c, to); }

			public void toServer(SimpleChannel c, FriendlyByteBuf b) {
				// Reading the bytes uses up the buffer, so the packet is forwarded as a new buffer
				// over the same bytes.
				byte[] bytes = bytes(b);
				// The byte at index 1 is logged as the flags, read unsigned through & 0xFF.
				wire.add("State " + (bytes[1] & 0xFF));
				real.toServer(c, buf(bytes));
			}

			public void toPlayer(SimpleChannel c, ServerPlayer p, FriendlyByteBuf b) {
				byte[] bytes = bytes(b);
				FriendlyByteBuf d = buf(bytes);
				// One unsigned byte and one value read by m_130242_ are skipped, and the next two
				// unsigned bytes are logged as flags and food.
				d.readUnsignedByte();
				d.m_130242_();
				wire.add("to " + p.name + ": Sync " + d.readUnsignedByte() + " " + d.readUnsignedByte());
				real.toPlayer(c, p, buf(bytes));
			}
		};
		return host;
	}

	static byte[] bytes(FriendlyByteBuf b) {
		byte[] out = new byte[b.readableBytes()];
		// Copies every readable byte and moves the read index to the end.
		for (int i = 0; i < out.length; i++) out[i] = (byte) b.readUnsignedByte();
		return out;
	}

	static FriendlyByteBuf buf(byte[] bytes) { return new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes)); }

	List<String> take() {
		// A copy is taken and then the log is cleared, so each assertion sees only the packets
		// sent since the last take.
		List<String> out = List.copyOf(wire);
		wire.clear();
		return out;
	}

	@Test
	void raisingTheWatchSharesWornAndRaisedBitsWithNearbyPlayersThatHaveTheChannel() {
		GameHost host = game().tick(2);
		assertEquals(List.of("State 33"), take(), "the watch and the belt roll worn");
		// Nomod joins without the channel and Far joins 500 blocks away.
		host.join("Bob", 3, 3).join("Nomod", 4, 4, false).join("Far", 500, 500);
		// Bob starts tracking a sharing player and gets a snapshot; the others get nothing
		assertEquals(List.of("to Bob: Sync 33 20"), take());
		// Food 7 and raising the watch change the flags from 33 to 35, and Bob receives the new
		// food along with them.
		host.food(7, 2f).key("inspect").tick(10);
		assertEquals(List.of("State 35", "to Bob: Sync 35 7"), take());
		// With shareGear off, flags 0 are sent once, to the server and then on to Bob.
		host.config("shareGear", "false").tick(2);
		assertEquals(List.of("State 0", "to Bob: Sync 0 7"), take());
		host.food(5, 2f).tick(10);
		assertEquals(List.of(), take(), "nothing shared while shareGear is off");
	}

	@Test
	void theServerThrottlesDropsRepeatsResendsOnChangeAndForgetsOnLogout() {
		GameHost host = game().join("Bob", 3, 3);
		// Ticks up to the next multiple of 20 server ticks so a fresh one-second window starts: at
		// tick 13, it ticks 7 more to reach 20.
		host.tick(20 - host.server.m_129921_() % 20);
		take();
		host.gear("Bob", 1).gear("Bob", 1);
		assertEquals(List.of("to Player: Sync 1 20"), take(), "unchanged flags are dropped");
		// The flags alternate on every call, so none is dropped as a repeat; 20 allowed per second
		// minus the two counted already leaves 18.
		for (int i = 0; i < 24; i++) host.gear("Bob", i % 2 == 0 ? 3 : 1);
		assertEquals(18, take().size(), "20 packets a second, two of them sent before");
		host.tick(20).gear("Bob", 3);
		assertEquals(List.of("to Player: Sync 3 20"), take(), "a new second lets packets through");
		// while worn, a changed snapshot goes out on the next fifth tick; an unchanged one never
		host.other("Bob").foodData.foodLevel = 9;
		host.tick(5);
		// A changed food level reaches Player on the next fifth tick while the watch is worn.
		assertEquals(List.of("to Player: Sync 3 9"), take());
		host.other("Bob").m_7292_(new MobEffectInstance(MobEffects.f_19614_, 400, 0));
		host.tick(5);
		assertEquals(List.of("to Player: Sync 3 9"), take());
		host.tick(60);
		assertEquals(List.of(), take(), "effect timers running down are no change");
		host.gear("Bob", 8);
		take();
		host.other("Bob").foodData.foodLevel = 4;
		host.tick(10);
		assertEquals(List.of(), take(), "no periodic resend without the watch worn");
		// out of view range no snapshot; coming back into view gives one
		host.gear("Bob", 1).walk("Bob", 400, 400);
		take();
		host.other("Bob").foodData.foodLevel = 6;
		host.tick(5);
		assertEquals(List.of(), take());
		host.walk("Bob", 3, 3);
		// Coming back into range sends Bob's state to Player and Player's state to Bob.
		assertEquals(List.of("to Player: Sync 1 6", "to Bob: Sync 33 20"), take());
		host.leave("Bob").join("Bob", 3, 3);
		assertEquals(List.of("to Bob: Sync 33 20"), take(), "a player is forgotten on logout");
		host.dimension("the_nether").gear("Bob", 3);
		assertEquals(List.of(), take(), "nothing to a player in another level");
	}
}
