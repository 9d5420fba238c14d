// Stand-in for Minecraft 1.20.1 (net.minecraft.client.model.EntityModel): only what CalleMex calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.entity.Entity;

/**
 * renderToBuffer here lacks the real color arguments.
 */
public abstract class EntityModel<T extends Entity> {
	/** Poses the model for this frame (host: before the layers run). */
	public abstract void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch);

	/** Draws the model's parts. */
	public abstract void renderToBuffer(PoseStack ps, VertexConsumer vc, int light, int overlay);
}
