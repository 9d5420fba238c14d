package dev.callemex.client.compat;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.GameHost;
import standin.Recorder;

/** With Real Camera hiding the hands, the held device is drawn after the level and hidden on the body. */
class RealCameraJobTest {
	@TempDir Path dir;

	@Test void theHeldDeviceIsDrawnAfterTheLevelAndHiddenOnTheBody() {
		// Slot 40 is the off-hand slot, so the apple shows the off hand being emptied while drawn
		// and refilled after.
		GameHost h = GameHost.client(dir, "realcamera").start().give(0, "bread", 3).give(40, "apple", 1);
		PlayerModel<?> m = ((PlayerRenderer) h.mc.m_91290_().m_114382_(h.player())).m_7200_();
		List<String> body = new ArrayList<>();   // left arm, left sleeve, right arm, main and off hand, while drawn
		MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, (RenderPlayerEvent.Pre e) -> body.add(m.f_102812_.f_104207_
				+ " " + m.f_103374_.f_104207_ + " " + m.f_102811_.f_104207_ + " " + e.getEntity().m_21205_() + " " + e.getEntity().m_21206_()));
		h.tick().key("inspect").tick(8).realCamera(true).frame();
		assertFalse(Recorder.EVENTS.stream().anyMatch(e -> e.startsWith("vanilla hand")));   // no hand pass ran
		assertTrue(Recorder.QUADS.containsKey("entity_cutout_no_cull callemex:textures/misc/watch.png"));
		// There is exactly one entry: the body was drawn once, with the watch side hidden and the
		// off hand empty.
		assertEquals(List.of("false false true 3 minecraft:bread 0 minecraft:air"), body);
		assertTrue(m.f_102812_.f_104207_ && m.f_103374_.f_104207_);   // put back after
		// The off-hand stack taken away for the body pass is put back afterwards.
		assertEquals("1 minecraft:apple", h.player().m_21206_().toString());
		h.key("belt").tick(8).frame();   // the belt takes both hands
		// The second frame's entry: with the belt both arm parts are hidden and both hands are
		// empty.
		assertEquals("false false false 0 minecraft:air 0 minecraft:air", body.get(1));
		assertTrue(Recorder.QUADS.containsKey("entity_cutout_no_cull callemex:textures/misc/utility_belt.png"));
		assertEquals("3 minecraft:bread", h.player().m_21205_().toString());
	}
}
