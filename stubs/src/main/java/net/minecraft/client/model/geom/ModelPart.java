// Stand-in for Minecraft 1.20.1 (net.minecraft.client.model.geom.ModelPart): only what CalleMex calls.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** One box of a model: its pose is real, its geometry is a single quad (one per drawn part). */
public final class ModelPart implements punchy.client.access.TransformablePart {
	/** Punchy (mixed into every part): an explicit transform that replaces the pose, or null. */
	public Matrix4f punchy$explicit;

	@Override public void punchy$setExplicitTransform(Matrix4f m) { punchy$explicit = m; }

	public float f_104200_, f_104201_, f_104202_;
	public float f_104203_, f_104204_, f_104205_;
	public float xScale = 1, yScale = 1, zScale = 1;
	public boolean f_104207_ = true;
	private final PartPose initial;

	public ModelPart(PartPose initial) {
		this.initial = initial;
		m_171322_(initial);
	}

	public PartPose m_171308_() { return new PartPose(f_104200_, f_104201_, f_104202_, f_104203_, f_104204_, f_104205_); }

	public void m_171322_(PartPose p) {
		f_104200_ = p.x(); f_104201_ = p.y(); f_104202_ = p.z();
		f_104203_ = p.xRot(); f_104204_ = p.yRot(); f_104205_ = p.zRot();
		xScale = yScale = zScale = 1;
	}

	public void m_233569_() { m_171322_(initial); }

	public void m_104315_(ModelPart o) {
		f_104200_ = o.f_104200_; f_104201_ = o.f_104201_; f_104202_ = o.f_104202_;
		f_104203_ = o.f_104203_; f_104204_ = o.f_104204_; f_104205_ = o.f_104205_;
		xScale = o.xScale; yScale = o.yScale; zScale = o.zScale;
	}

	public void m_104299_(PoseStack ps) {
		ps.m_252880_(f_104200_ / 16f, f_104201_ / 16f, f_104202_ / 16f);
		if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0) {
			ps.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
		}
		if (xScale != 1 || yScale != 1 || zScale != 1) ps.m_85841_(xScale, yScale, zScale);
	}

	/** Draws the part, if visible, as one quad in its own pose. */
	public void m_104301_(PoseStack ps, VertexConsumer vc, int light, int overlay) {
		if (!f_104207_) return;
		ps.m_85836_();
		m_104299_(ps);
		Matrix4f m = ps.m_85850_().m_252922_();
		Matrix3f n = ps.m_85850_().m_252943_();
		// The real part draws its cubes and children; here each visible part adds one quad and has
		// no children.
		for (int i = 0; i < 4; i++) {
			vc.m_252986_(m, i / 2 * 0.25f, (i + 1) / 2 % 2 * 0.75f, 0).m_6122_(255, 255, 255, 255).m_7421_(0, 0)
				.m_86008_(overlay).m_85969_(light).m_252939_(n, 0, 0, -1).m_5752_();
		}
		ps.m_85849_();
	}
}
