package dev.callemex.client.compat;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import standin.GameHost;
import standin.Recorder;

class RealCameraJobTest {
	@TempDir Path dir;

	@Test void explore() {
		GameHost h = GameHost.client(dir, "realcamera").start();
		h.give(0, "bread", 3).give(40, "apple", 1);
		PlayerModel<?> model = ((PlayerRenderer) h.mc.m_91290_().m_114382_(h.player())).m_7200_();
		MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, (RenderPlayerEvent.Pre e) -> System.out.println("in render: left " + model.f_102812_.f_104207_ + " " + model.f_103374_.f_104207_ + " right " + model.f_102811_.f_104207_ + " main " + e.getEntity().m_21205_() + " off " + e.getEntity().m_21206_()));
		h.tick().key("inspect").tick(8).frame();
		System.out.println("normal " + Recorder.QUADS + Recorder.EVENTS);
		h.realCamera(true).frame();
		System.out.println("rc " + Recorder.QUADS + Recorder.EVENTS);
		System.out.println("after: left " + model.f_102812_.f_104207_ + " " + model.f_103374_.f_104207_ + " main " + h.player().m_21205_() + " off " + h.player().m_21206_());
		h.key("belt").tick(8).frame();
		System.out.println("rc belt " + Recorder.QUADS);
	}
}
