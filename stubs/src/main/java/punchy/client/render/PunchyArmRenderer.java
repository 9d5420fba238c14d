// Stand-in for Punchy (punchy.client.render.PunchyArmRenderer): first-person arm switch and geo-arm assignment.
package punchy.client.render;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.HumanoidArm;
import org.joml.Matrix4f;
import punchy.client.access.TransformablePart;

public final class PunchyArmRenderer {
	private PunchyArmRenderer() {}

	/** Whether Punchy's first-person arms are hidden; the host reads it. */
	public static boolean firstPersonHidden;

	public static void setFirstPersonHidden(boolean hidden) { firstPersonHidden = hidden; }

	/** Puts Punchy's animated arm onto the player's: its pose, placed by worldPose. Target of
	 *  PunchyArmGuardMixin (not woven in the stand-in). */
	public static void applyGeoArmToPlayer(ModelPart playerArm, ModelPart geoArm, Matrix4f worldPose,
			LocalPlayer player, HumanoidArm side, float partialTick) {
		playerArm.m_104315_(geoArm);
		((TransformablePart) playerArm).punchy$setExplicitTransform(worldPose == null ? null : new Matrix4f(worldPose));
	}
}
