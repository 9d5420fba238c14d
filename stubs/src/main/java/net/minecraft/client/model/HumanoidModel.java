// Stand-in for Minecraft 1.20.1 with Forge 47 (net.minecraft.client.model.HumanoidModel): only what CalleMex calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.IArmPoseTransformer;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
	public final ModelPart f_102808_ = new ModelPart(new PartPose(0, 0, 0, 0, 0, 0));
	public final ModelPart f_102810_ = new ModelPart(new PartPose(0, 0, 0, 0, 0, 0));
	public final ModelPart f_102811_;
	public final ModelPart f_102812_;
	public ArmPose f_102815_ = ArmPose.EMPTY;
	public ArmPose f_102816_ = ArmPose.EMPTY;

	public HumanoidModel(float armY) {
		f_102811_ = new ModelPart(new PartPose(-5, armY, 0, 0, 0, 0));
		f_102812_ = new ModelPart(new PartPose(5, armY, 0, 0, 0, 0));
	}

	/**
	 * Legs and hat are absent here, so they are never drawn or reset.
	 */
	protected List<ModelPart> parts() { return List.of(f_102808_, f_102810_, f_102811_, f_102812_); }

	/** Parts back to their rest pose, the head turned to the look, then each arm's pose applied
	 (Forge's extended poses run their transformer). */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Minecraft also animates limbs, crouching and attacks; this stub poses only the head and
		// arms with a Forge transformer.
		for (ModelPart p : parts()) p.m_233569_();
		f_102808_.f_104204_ = (float) Math.toRadians(netHeadYaw);
		f_102808_.f_104203_ = (float) Math.toRadians(headPitch);
		if (f_102816_.transformer != null) f_102816_.transformer.applyTransform(this, entity, HumanoidArm.RIGHT);
		if (f_102815_.transformer != null) f_102815_.transformer.applyTransform(this, entity, HumanoidArm.LEFT);
	}

	@Override
	public void renderToBuffer(PoseStack ps, VertexConsumer vc, int light, int overlay) {
		for (ModelPart p : parts()) p.m_104301_(ps, vc, light, overlay);
	}

	/** An arm pose; Forge lets mods create more with their own transform. */
	public static final class ArmPose {
		/**
		 * Minecraft's ArmPose is an enum with more values, such as BLOCK and BOW_AND_ARROW.
		 */
		public static final ArmPose EMPTY = new ArmPose("EMPTY", false, null);
		public static final ArmPose ITEM = new ArmPose("ITEM", false, null);
		public final String name;
		public final boolean twoHanded;
		final IArmPoseTransformer transformer;

		private ArmPose(String name, boolean twoHanded, IArmPoseTransformer transformer) {
			this.name = name;
			this.twoHanded = twoHanded;
			this.transformer = transformer;
		}

		public static ArmPose create(String name, boolean twoHanded, IArmPoseTransformer transformer) {
			return new ArmPose(name, twoHanded, transformer);
		}

		@Override
		public String toString() { return name; }
	}
}
