// Stand-in for Forge 47 (net.minecraftforge.network.PacketDistributor): only what CalleMex calls.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

/** Who a server message goes to. */
public final class PacketDistributor<T> {
	/** One player's client. */
	public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

	private PacketDistributor() {}

	public PacketTarget with(Supplier<T> input) { return new PacketTarget(this, input.get()); }

	public record PacketTarget(PacketDistributor<?> distributor, Object target) {}
}
