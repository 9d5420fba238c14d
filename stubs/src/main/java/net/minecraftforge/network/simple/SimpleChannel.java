// Stand-in for Forge 47 (net.minecraftforge.network.simple.SimpleChannel): only what CalleMex calls.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import standin.Recorder;

/** Messages are encoded into bytes here; moving the bytes to the other side is the host's {@link #transport}. */
public class SimpleChannel {
	private static final Logger LOG = LoggerFactory.getLogger(SimpleChannel.class);

	/** The host's part of delivery. It hands the bytes on by calling {@link #receive} on the other side. */
	public interface Transport {
		/** Whether the far end of this connection has the channel (and accepts its version). */
		boolean isRemotePresent(SimpleChannel channel, Connection connection);

		/** Client to server: the host calls {@code channel.receive(bytes, PLAY_TO_SERVER, senderPlayer)}. */
		void toServer(SimpleChannel channel, FriendlyByteBuf bytes);

		/** Server to one client: the host calls {@code channel.receive(bytes, PLAY_TO_CLIENT, null)} on that client. */
		void toPlayer(SimpleChannel channel, ServerPlayer player, FriendlyByteBuf bytes);
	}

	/** Set by the host; while null nothing is delivered and no remote has the channel. */
	public static Transport transport;

	private record Message<M>(int id, Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
			Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

	public final ResourceLocation name;
	public final String version;
	public final Predicate<String> clientAcceptedVersions, serverAcceptedVersions;
	private final Map<Class<?>, Message<?>> byType = new HashMap<>();
	private final Map<Integer, Message<?>> byId = new HashMap<>();

	public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
		this.name = name;
		this.version = version;
		this.clientAcceptedVersions = clientAccepted;
		this.serverAcceptedVersions = serverAccepted;
	}

	public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
		return new MessageBuilder<>(this, type, id, direction);
	}

	public boolean isRemotePresent(Connection connection) {
		return transport != null && transport.isRemotePresent(this, connection);
	}

	public <M> void sendToServer(M message) {
		FriendlyByteBuf bytes = encode(message);
		Recorder.packet("to-server: " + message.getClass().getSimpleName());
		if (transport != null) transport.toServer(this, bytes);
	}

	public <M> void send(PacketDistributor.PacketTarget target, M message) {
		if (target.distributor() != PacketDistributor.PLAYER) throw new UnsupportedOperationException("Only PLAYER targets are supported");
		ServerPlayer player = (ServerPlayer) target.target();
		FriendlyByteBuf bytes = encode(message);
		Recorder.packet("to-client " + player.name + ": " + message.getClass().getSimpleName());
		if (transport != null) transport.toPlayer(this, player, bytes);
	}

	@SuppressWarnings("unchecked")
	private <M> FriendlyByteBuf encode(M message) {
		Message<M> m = (Message<M>) byType.get(message.getClass());
		if (m == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
		FriendlyByteBuf bytes = new FriendlyByteBuf(Unpooled.buffer());
		bytes.writeByte(m.id);
		m.encoder.accept(message, bytes);
		return bytes;
	}

	/** Host side: decodes the bytes and hands the message to its consumer, on the calling (main) thread. */
	public void receive(FriendlyByteBuf bytes, NetworkDirection direction, ServerPlayer sender) {
		Message<?> m = byId.get((int) bytes.readUnsignedByte());
		if (m == null || m.direction != direction) {
			LOG.warn("Dropped a message on {} that is unknown or sent the wrong way ({})", name, direction);
			return;
		}
		consume(m, bytes, new NetworkEvent.Context(sender));
	}

	private static <M> void consume(Message<M> m, FriendlyByteBuf bytes, NetworkEvent.Context context) {
		M message = m.decoder.apply(bytes);
		m.consumer.accept(message, () -> context);
	}

	public static final class MessageBuilder<M> {
		private final SimpleChannel channel;
		private final Class<M> type;
		private final int id;
		private final NetworkDirection direction;
		private BiConsumer<M, FriendlyByteBuf> encoder;
		private Function<FriendlyByteBuf, M> decoder;
		private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

		private MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
			this.channel = channel;
			this.type = type;
			this.id = id;
			this.direction = direction;
		}

		public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
			this.encoder = encoder;
			return this;
		}

		public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
			this.decoder = decoder;
			return this;
		}

		/** The consumer runs on the game's main thread; the stand-in delivers there already. */
		public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
			this.consumer = consumer;
			return this;
		}

		public void add() {
			Message<?> old = channel.byId.get(id);
			// the same message again (a mod constructed anew) replaces itself; a clash is an error
			if (id < 0 || id > 255 || old != null && old.type != type) throw new IllegalArgumentException("Bad message id " + id + " on " + channel.name);
			if (encoder == null || decoder == null || consumer == null) throw new IllegalStateException("Message " + type.getName() + " is incomplete");
			Message<M> m = new Message<>(id, type, direction, encoder, decoder, consumer);
			channel.byType.put(type, m);
			channel.byId.put(id, m);
		}
	}
}
