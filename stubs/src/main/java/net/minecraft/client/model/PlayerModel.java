// Stand-in for Minecraft 1.20.1 (net.minecraft.client.model.PlayerModel): only what CalleMex calls.
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.world.entity.LivingEntity;

/** The player's model: the humanoid parts plus the sleeves of the outer skin layer. */
public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
	public final boolean slim;
	public final ModelPart f_103374_;
	public final ModelPart f_103375_;

	public PlayerModel(boolean slim) {
		super(slim ? 2.5f : 2f);
		this.slim = slim;
		f_103374_ = new ModelPart(f_102812_.m_171308_());
		f_103375_ = new ModelPart(f_102811_.m_171308_());
	}

	/**
	 * The real model also has jacket, pants, cape and ears.
	 */
	@Override
	protected List<ModelPart> parts() { return List.of(f_102808_, f_102810_, f_102811_, f_102812_, f_103374_, f_103375_); }

	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		f_103374_.m_104315_(f_102812_);
		f_103375_.m_104315_(f_102811_);
	}
}
