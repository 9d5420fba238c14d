// Stand-in for Forge 47 (net.minecraftforge.client.event.RenderPlayerEvent): only what CalleMex calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Posted around a player's model render in the world. */
public abstract class RenderPlayerEvent extends Event {
	/**
	 * This stub extends Event directly, while Forge's RenderPlayerEvent extends PlayerEvent, which
	 * supplies getEntity there.
	 */
	private final Player player;
	private final PlayerRenderer renderer;
	private final float partialTick;
	private final PoseStack poseStack;
	private final MultiBufferSource multiBufferSource;
	private final int packedLight;

	protected RenderPlayerEvent(Player player, PlayerRenderer renderer, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
		this.player = player;
		this.renderer = renderer;
		this.partialTick = partialTick;
		this.poseStack = poseStack;
		this.multiBufferSource = buffers;
		this.packedLight = packedLight;
	}

	public Player getEntity() { return player; }

	public PlayerRenderer getRenderer() { return renderer; }

	public float getPartialTick() { return partialTick; }

	public PoseStack getPoseStack() { return poseStack; }

	public MultiBufferSource getMultiBufferSource() { return multiBufferSource; }

	public int getPackedLight() { return packedLight; }

	/** Before the model is drawn; cancelling skips the render (and its Post). */
	@Cancelable
	public static class Pre extends RenderPlayerEvent {
		public Pre(Player player, PlayerRenderer renderer, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
			super(player, renderer, partialTick, poseStack, buffers, packedLight);
		}
	}

	public static class Post extends RenderPlayerEvent {
		public Post(Player player, PlayerRenderer renderer, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
			super(player, renderer, partialTick, poseStack, buffers, packedLight);
		}
	}
}
