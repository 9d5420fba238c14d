package dev.callemex.client.compat;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import net.irisshaders.iris.api.v0.IrisApi;
import standin.GameHost;
import standin.Recorder;

class ShaderJobTest {
	@TempDir Path dir;

	@Test void explore() {
		GameHost h = GameHost.client(dir, "oculus").start();
		h.config("lamps", "ALWAYS").tick(2).key("journal").tick(30).frame();
		System.out.println("QUADS " + Recorder.QUADS);
		IrisApi.getInstance().shaderPackInUse = true;
		h.frame();
		System.out.println("QUADS " + Recorder.QUADS);
	}
}
