// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.entity.ItemRenderer): only what CalleMex calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;

import standin.Recorder;

/** Items are not drawn: each one rendered is recorded with where its pose puts it. */
public class ItemRenderer {
	private static final BakedModel BLOCK = () -> true, FLAT = () -> false;

	/** Block items are lit as 3D models, all others as flat sprites. */
	public BakedModel m_174264_(ItemStack stack, Level level, LivingEntity entity, int seed) {
		return stack.m_41720_() instanceof BlockItem ? BLOCK : FLAT;
	}

	public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack ps,
			MultiBufferSource buffers, int light, int overlay, BakedModel model) {
		if (stack.m_41619_()) return;
		Matrix4f m = ps.m_85850_().m_252922_();
		Recorder.item(String.valueOf(stack.m_41720_()), stack.m_41613_(), m.m30(), m.m31());
	}
}
