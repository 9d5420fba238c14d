package dev.callemex.client.compat;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import standin.GameHost;

/** Arm poses locked by our gear survive Entity Model Features' animation. */
class EmfJobTest {
	@TempDir Path dir;

	@Test void theRaisedWatchArmKeepsOurPoseThroughEmfAnimations() {
		GameHost h = GameHost.client(dir, "entity_model_features").start();
		// A one-element array lets the lambda hand back what the arm held before EMF's swing,
		// which a plain local could not.
		float[] posed = new float[1];
		// EMF swings both arms; what our pose left in the watch (left, off-hand) arm is noted first
		h.emfAnimation = m -> { posed[0] = m.f_102812_.f_104203_; m.f_102812_.f_104203_ = 0.4f; m.f_102811_.f_104203_ = -0.4f; };
		PlayerModel<?> model = ((PlayerRenderer) h.mc.m_91290_().m_114382_(h.player())).m_7200_();

		h.camera(false).tick().key("inspect").tick(8).frame();   // world model: reapplied from GearPoses
		// This guards against a vacuous pass: if the read-back were already 0.4, the next check
		// could not tell our pose from EMF's.
		assertNotEquals(0.4f, posed[0]);
		assertEquals(posed[0], model.f_102812_.f_104203_, 1e-4f);
		assertEquals(-0.4f, model.f_102811_.f_104203_);   // the free arm is EMF's
		// This is a marker value, so the first-person frame must restore exactly it and not the
		// gear pose.
		model.f_102812_.f_104203_ = 1.1f;
		h.camera(true).frame();   // first-person hand: restored to what it was before EMF ran
		assertEquals(1.1f, model.f_102812_.f_104203_);
		h.key("inspect").tick(8).frame();   // put away: EMF's animation stands
		assertEquals(0.4f, model.f_102812_.f_104203_);
		h.camera(false).frame();
		assertEquals(0.4f, model.f_102812_.f_104203_);
	}
}
