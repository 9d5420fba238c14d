package dev.callemex.client.compat;

import static org.junit.jupiter.api.Assertions.*;

import dev.callemex.client.wrist.WristInspection;
import dev.callemex.mixin.PunchyArmGuardMixin;
import dev.callemex.mixin.PunchyOffhandMixin;
import dev.callemex.mixin.PunchyPoseGuardMixin;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import punchy.client.animation.PunchyAnimationManager;
import punchy.client.render.PunchyArmRenderer;
import standin.GameHost;

/** Job 29: Punchy's arms hidden, its off-hand suppressed, posed parts guarded, the watch held back by its animations. */
class PunchyJobTest {
	@TempDir Path dir;

	/** Runs a mixin handler as the woven target's HEAD would; answers whether it cancelled. */
	private static boolean cancels(Class<?> mixin, String handler, Object... args) throws Exception {
		for (Method m : mixin.getDeclaredMethods()) {
			if (!m.getName().equals(handler)) continue;
			m.setAccessible(true);
			CallbackInfo ci = handler.equals("callemex$watchHand") ? new CallbackInfoReturnable<Boolean>(handler, true, false) : new CallbackInfo(handler, true);
			Object[] all = java.util.Arrays.copyOf(args, args.length + 1);
			all[args.length] = ci;
			m.invoke(null, all);
			return ci.isCancelled();
		}
		throw new NoSuchMethodException(handler);
	}

	@Test void punchyGivesWayToHeldGear() throws Exception {
		GameHost h = GameHost.client(dir, "punchy").start();
		h.tick().key("belt").tick(8).frame();
		assertTrue(PunchyArmRenderer.firstPersonHidden);
		PunchyArmRenderer.firstPersonHidden = false;
		h.frame();
		assertTrue(PunchyArmRenderer.firstPersonHidden, "set again each frame");
		h.key("belt").tick(8).frame();
		assertFalse(PunchyArmRenderer.firstPersonHidden);
		PunchyArmRenderer.firstPersonHidden = true;
		h.frame();
		assertTrue(PunchyArmRenderer.firstPersonHidden, "false is sent once");
		h.key("journal").tick(20).frame();
		assertTrue(PunchyArmRenderer.firstPersonHidden);
		h.key("journal").tick(20).frame();
		assertFalse(PunchyArmRenderer.firstPersonHidden);

		// the raised watch takes the off hand: Punchy's check answers true
		assertFalse(cancels(PunchyOffhandMixin.class, "callemex$watchHand", h.player()));
		h.key("inspect").tick(8).frame();
		assertTrue(cancels(PunchyOffhandMixin.class, "callemex$watchHand", h.player()));

		// third person: Punchy's transform on the posed arm is dropped, and its writes to it are skipped
		PlayerModel<?> model = ((PlayerRenderer) h.mc.m_91290_().m_114382_(h.player())).m_7200_();
		model.f_102812_.punchy$explicit = model.f_102811_.punchy$explicit = new Matrix4f();
		List<Boolean> guarded = new ArrayList<>();
		MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, (RenderPlayerEvent.Pre e) -> {
			try {
				for (var part : List.of(model.f_102812_, model.f_102811_)) {
					guarded.add(cancels(PunchyArmGuardMixin.class, "callemex$keepArm", part, part, null, h.player(), HumanoidArm.LEFT, 1f));
					guarded.add(cancels(PunchyPoseGuardMixin.class, "callemex$keepWorld", "arm", part, null, Map.of()));
					guarded.add(cancels(PunchyPoseGuardMixin.class, "callemex$keepLocal", "arm", "bone", part, Map.of()));
				}
			} catch (Exception x) { throw new IllegalStateException(x); }
		});
		h.camera(false).frame();
		assertNull(model.f_102812_.punchy$explicit);
		assertNotNull(model.f_102811_.punchy$explicit);
		assertEquals(List.of(true, true, true, false, false, false), guarded);

		// an other-hand clip keeps the watch down until it ends
		h.camera(true).key("inspect").tick(8);
		PunchyAnimationManager.POSE_HANDLER.play("eat_apple");
		h.key("inspect").tick(8);
		assertFalse(WristInspection.visible());
		PunchyAnimationManager.POSE_HANDLER.play(null);
		h.tick(8);
		assertTrue(WristInspection.visible());
	}
}
