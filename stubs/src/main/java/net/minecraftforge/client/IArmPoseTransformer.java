// Stand-in for Forge 47 (net.minecraftforge.client.IArmPoseTransformer): only what CalleMex calls.
package net.minecraftforge.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

/** The transform of an arm pose made with HumanoidModel.ArmPose.create; run during setupAnim. */
@FunctionalInterface
public interface IArmPoseTransformer {
	void applyTransform(HumanoidModel<?> model, LivingEntity entity, HumanoidArm arm);
}
