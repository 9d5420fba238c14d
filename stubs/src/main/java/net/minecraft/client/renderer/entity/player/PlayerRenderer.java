// Stand-in for Minecraft 1.20.1 with Forge 47 (net.minecraft.client.renderer.entity.player.PlayerRenderer): only what CalleMex calls.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

/** One player skin's renderer ("default" wide arms or "slim"). */
public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
	public PlayerRenderer(boolean slim) { super(new PlayerModel<>(slim)); }

	@Override
	protected ResourceLocation texture(AbstractClientPlayer player) { return player.m_108560_(); }

	/** Arm poses from the held items, then RenderPlayerEvent.Pre (may cancel), the model and its
	 layers, and RenderPlayerEvent.Post, as Forge's player renderer does. */
	@Override
	public void render(AbstractClientPlayer player, float partialTick, PoseStack ps, MultiBufferSource buffers, int light) {
		boolean right = player.m_5737_() == HumanoidArm.RIGHT;
		HumanoidModel.ArmPose main = pose(player, InteractionHand.MAIN_HAND), off = pose(player, InteractionHand.OFF_HAND);
		model.f_102816_ = right ? main : off;
		model.f_102815_ = right ? off : main;
		if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, this, partialTick, ps, buffers, light))) return;
		super.render(player, partialTick, ps, buffers, light);
		MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, this, partialTick, ps, buffers, light));
	}

	private static HumanoidModel.ArmPose pose(AbstractClientPlayer player, InteractionHand hand) {
		// Only EMPTY or ITEM here; Minecraft also picks poses such as bow, block or crossbow from
		// the item in use.
		return player.m_21120_(hand).m_41619_() ? HumanoidModel.ArmPose.EMPTY : HumanoidModel.ArmPose.ITEM;
	}
}
