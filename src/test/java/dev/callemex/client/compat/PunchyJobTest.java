/*
 * Checks how held gear yields to Punchy. While the belt or journal is held,
 * PunchyArmRenderer.firstPersonHidden is set each frame, and it is cleared once when the gear is
 * put away. The mixin handlers are run directly through cancels(), which reports whether they
 * would cancel their target. A lowest-priority RenderPlayerEvent.Pre listener records the guard
 * results for each arm during a third-person frame. Finally, an eating clip is shown to hold a
 * raise of the watch back until the clip ends.
 */
package dev.callemex.client.compat;

import static org.junit.jupiter.api.Assertions.*;

import dev.callemex.client.wrist.WristInspection;
import dev.callemex.mixin.*;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.*;
import punchy.client.animation.PunchyAnimationManager;
import punchy.client.render.PunchyArmRenderer;
import standin.GameHost;

/** Punchy's arms hidden, its off-hand suppressed, posed parts guarded, the watch held back by its clips. */
class PunchyJobTest {
	@TempDir Path dir;

	/** Runs a mixin handler as its woven target's HEAD would; whether it cancelled. */
	static boolean cancels(Class<?> mixin, String handler, Object... args) throws Exception {
		// Takes the first declared method with the given name, so each handler name must be unique
		// within its mixin class.
		Method m = Arrays.stream(mixin.getDeclaredMethods()).filter(x -> x.getName().equals(handler)).findFirst().orElseThrow();
		m.setAccessible(true);
		List<Object> all = new ArrayList<>(Arrays.asList(args));
		// The callback goes last, where mixin handlers take their callback info; it is cancellable
		// and carries a Boolean return.
		all.add(new CallbackInfoReturnable<Boolean>(handler, true, false));
		// The null receiver means the handler must be static.
		m.invoke(null, all.toArray());
		// The callback sits just past the caller's arguments, at index args.length.
		return ((CallbackInfo) all.get(args.length)).isCancelled();
	}

	@Test void punchyGivesWayToHeldGear() throws Exception {
		GameHost h = GameHost.client(dir, "punchy").start();
		h.tick().key("belt").tick(8).frame();
		assertTrue(PunchyArmRenderer.firstPersonHidden);
		// Clearing the flag and drawing a frame shows the belt writes it again every frame; the
		// reverse check below shows false is written only once, at the transition.
		PunchyArmRenderer.firstPersonHidden = false;
		h.frame();
		assertTrue(PunchyArmRenderer.firstPersonHidden, "sent each frame");
		h.key("belt").tick(8).frame();
		assertFalse(PunchyArmRenderer.firstPersonHidden);
		PunchyArmRenderer.firstPersonHidden = true;
		h.frame();
		assertTrue(PunchyArmRenderer.firstPersonHidden, "false is sent once");
		h.key("journal").tick(20).frame();
		assertTrue(PunchyArmRenderer.firstPersonHidden);
		h.key("journal").tick(20).frame();
		assertFalse(PunchyArmRenderer.firstPersonHidden);

		// With nothing raised, the off-hand handler lets Punchy draw.
		assertFalse(cancels(PunchyOffhandMixin.class, "callemex$watchHand", h.player()));
		h.key("inspect").tick(8).frame();   // the raised watch takes the off hand
		assertTrue(cancels(PunchyOffhandMixin.class, "callemex$watchHand", h.player()));

		// third person: Punchy's transform on the posed (left) arm is dropped and its writes to it skipped
		PlayerModel<?> model = ((PlayerRenderer) h.mc.m_91290_().m_114382_(h.player())).m_7200_();
		// Both arms get a non-null matrix, so the frame shows which one our code clears: f_102812_
		// loses it and f_102811_ keeps it.
		model.f_102812_.punchy$explicit = model.f_102811_.punchy$explicit = new Matrix4f();
		List<String> guarded = new ArrayList<>();
		// LOWEST priority runs the listener after the other Pre listeners. For each arm it records
		// three cancel results, f_102812_ first. The listener cannot throw checked exceptions, so
		// they are wrapped.
		MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, (RenderPlayerEvent.Pre e) -> {
			for (var part : List.of(model.f_102812_, model.f_102811_)) try {
				guarded.add(cancels(PunchyArmGuardMixin.class, "callemex$keepArm", part, part, null, h.player(), null, 1f)
						+ " " + cancels(PunchyPoseGuardMixin.class, "callemex$keepWorld", "arm", part, null, Map.of())
						+ " " + cancels(PunchyPoseGuardMixin.class, "callemex$keepLocal", "arm", "bone", part, Map.of()));
			} catch (Exception x) { throw new IllegalStateException(x); }
		});
		h.camera(false).frame();
		assertNull(model.f_102812_.punchy$explicit);
		assertNotNull(model.f_102811_.punchy$explicit);
		assertEquals(List.of("true true true", "false false false"), guarded);

		h.camera(true).key("inspect").tick(8);   // lowered; an eating clip keeps it down until it ends
		// The clip starts while the watch is down; the inspect press during it must not raise the
		// watch.
		PunchyAnimationManager.POSE_HANDLER.play("eat_apple");
		h.key("inspect").tick(8);
		assertFalse(WristInspection.visible());
		// Ending the clip lets the earlier press take effect within eight ticks, without another
		// key press.
		PunchyAnimationManager.POSE_HANDLER.play(null);
		h.tick(8);
		assertTrue(WristInspection.visible());
	}
}
