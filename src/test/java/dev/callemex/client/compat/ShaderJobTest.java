package dev.callemex.client.compat;

import static org.junit.jupiter.api.Assertions.*;

import dev.callemex.client.render.ShaderCompat;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.irisshaders.iris.api.v0.IrisApi;
import standin.GameHost;
import standin.Recorder;

/** With a shader pack in use the journal lamp's beam is a screen overlay. */
class ShaderJobTest {
	@TempDir Path dir;

	@Test void theLampBeamMovesToTheScreenWhileAShaderPackIsInUse() {
		GameHost h = GameHost.client(dir, "oculus").start();
		h.config("lamps", "ALWAYS").tick(2).key("journal").tick(30).frame();
		assertFalse(ShaderCompat.shadersOn());
		assertEquals(4, Recorder.QUADS.get("lightning"));   // both cones, both windings, in the world
		assertNull(Recorder.QUADS.get("position_color"));
		// The flag is flipped mid-session, so shadersOn is read per frame with no restart.
		IrisApi.getInstance().shaderPackInUse = true;
		h.frame();
		assertTrue(ShaderCompat.shadersOn());
		// This is null, not zero: once the overlay takes over, no world beam quads are drawn at
		// all.
		assertNull(Recorder.QUADS.get("lightning"));
		assertEquals(2, Recorder.QUADS.get("position_color"));   // drawBeamOverlay: both cones
	}
}
