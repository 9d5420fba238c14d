// Stand-in for Punchy (punchy.client.render.PunchyThirdPersonAnimator): per-part pose writes.
package punchy.client.render;

import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

/** Both writes are targets of PunchyPoseGuardMixin (not woven in the stand-in). */
public final class PunchyThirdPersonAnimator {
	private PunchyThirdPersonAnimator() {}

	/** Sets the part to the animated pose under key; rotationPart takes the same rotation. */
	public static void applyWorldPart(String key, ModelPart part, ModelPart rotationPart, Map<String, PartPose> parts) {
		PartPose p = parts.get(key);
		if (p == null) return;
		part.m_171322_(p);
		if (rotationPart != null) {
			rotationPart.f_104203_ = p.xRot(); rotationPart.f_104204_ = p.yRot(); rotationPart.f_104205_ = p.zRot();
		}
	}

	/** Adds the animated bone's offset and rotation to the part's own pose. */
	public static void applyLocalPart(String key, String bone, ModelPart part, Map<String, PartPose> parts) {
		PartPose p = parts.get(bone);
		if (p == null) return;
		part.f_104200_ += p.x(); part.f_104201_ += p.y(); part.f_104202_ += p.z();
		part.f_104203_ += p.xRot(); part.f_104204_ += p.yRot(); part.f_104205_ += p.zRot();
	}
}
