// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.entity.LivingEntityRenderer): only what CalleMex calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
		implements RenderLayerParent<T, M> {
	protected final M model;
	/** The layers added, run by {@link #render} after the model. */
	public final List<RenderLayer<T, M>> layers = new ArrayList<>();
	/** Host side: runs right after the model's setupAnim, where EMF animates the model; or null. */
	public Consumer<M> afterSetup;

	protected LivingEntityRenderer(M model) { this.model = model; }

	public final boolean m_115326_(RenderLayer<T, M> layer) { return layers.add(layer); }

	@Override
	public M m_7200_() { return model; }

	protected abstract ResourceLocation texture(T entity);

	/** Poses the model, draws its parts with the entity's texture, then runs the layers. */
	public void render(T entity, float partialTick, PoseStack ps, MultiBufferSource buffers, int light) {
		float age = entity.f_19797_ + partialTick;
		// Limb swing and head angles are always 0 here; Minecraft computes them from the entity.
		model.setupAnim(entity, 0, 0, age, 0, 0);
		if (afterSetup != null) afterSetup.accept(model);
		model.renderToBuffer(ps, buffers.m_6299_(RenderType.m_110458_(texture(entity))), light, OverlayTexture.f_118083_);
		for (RenderLayer<T, M> layer : layers) layer.m_6494_(ps, buffers, light, entity, 0, 0, partialTick, age, 0, 0);
	}
}
