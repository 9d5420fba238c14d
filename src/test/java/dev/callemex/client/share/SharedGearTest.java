/*
 * Checks how another player's shared gear is drawn and posed on the local client, using a client
 * with a server and a second player, Bob, who joins close by. Each step sets Bob's gear bit mask
 * with GameHost.gear, ticks so the state reaches his remote copy, renders a frame and then reads
 * Recorder's quad, text and item records. The arm and head rotation fields of Bob's model are read
 * after the frame to check his pose. The config switches alwaysShowGear and seeOthersGear decide
 * whether worn-but-unused gear or others' gear is drawn at all.
 */
package dev.callemex.client.share;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameHost;
import standin.Recorder;

class SharedGearTest {
	/**
	 * Recorder's quad keys are the render type name, a space and the texture; one raised watch
	 * shows up as 40 quads under this key.
	 */
	static final String WATCH = "entity_cutout_no_cull callemex:textures/misc/watch.png";
	static final String BELT = "entity_cutout_no_cull callemex:textures/misc/utility_belt.png";
	@TempDir Path dir;

	GameHost game() {
		// One tick after start, Bob joins at 3, 3, close to the local player, so the client tracks
		// him.
		return GameHost.client(dir).withServer().start().tick(1).join("Bob", 3, 3);
	}

	static PlayerModel<?> model(GameHost host, RemotePlayer r) {
		// The renderer picked for r is cast to PlayerRenderer and its model is returned; the pose
		// checks read rotations from this model after a frame.
		return ((PlayerRenderer) host.mc.m_91290_().m_114382_(r)).m_7200_();
	}

	static List<String> texts() { return Recorder.TEXTS.stream().map(Recorder.Text::text).toList(); }

	@Test
	void anotherPlayersRaisedWatchHeldBeltWithLanternAndJournalAreDrawnAndPosedOnTheirModel() {
		GameHost host = game().config("detailedNumbers", "true");
		ServerPlayer bob = host.other("Bob");
		bob.foodData.foodLevel = 5;
		// Bob's food 5 and this field's 7 are the two numbers expected on the watch face once
		// detailedNumbers is on.
		bob.f_36078_ = 7;
		bob.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 400, 1));
		// This effect is built with its three boolean flags false, and it must not reach the
		// client; only the first effect does.
		bob.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 400, 0, false, false, false));
		bob.inventory.m_6836_(0, GameHost.stack("bread", 3));
		RemotePlayer r = host.remotes.get("Bob");
		PlayerModel<?> m = model(host, r);

		// The ticks let the changed mask travel to Bob's remote copy before the frame draws him.
		host.gear("Bob", 3).tick(10).frame();
		assertEquals(40, Recorder.QUADS.get(WATCH));
		// the face reads Bob's shared food and level, and only his visible effect
		assertTrue(texts().containsAll(List.of("5", "7")), texts().toString());
		assertEquals(1, Who.effects(r).size());
		assertTrue(Who.hasEffect(r, MobEffects.f_19614_));
		// right-handed: the watch wrist (left arm) comes up, the head tilts down to it
		assertTrue(m.f_102812_.f_104203_ < -2f && m.f_102811_.f_104203_ == 0f, m.f_102812_.f_104203_ + " " + m.f_102811_.f_104203_);
		assertEquals(0.4875f, m.f_102808_.f_104203_, 1e-4f);

		// Light 0 at time 18000 lights the lamp, and the lantern block is drawn only because of
		// that.
		host.light(0).time(18000).gear("Bob", 5 | 32).tick(40).frame();
		assertEquals(1, Recorder.QUADS.get("block minecraft:lantern"), "the lit lamp brings the lantern");
		assertTrue(Recorder.QUADS.get(BELT) > 80);
		// The first item drawn is the bread put in Bob's slot 0 on the server, so his hotbar
		// travels with the shared state.
		assertEquals("minecraft:bread", Recorder.ITEMS.get(0).item(), "the shared hotbar in the pouches");
		assertTrue(m.f_102812_.f_104203_ < -1f && m.f_102811_.f_104203_ < -1f, "both arms hold the belt");

		host.gear("Bob", 8).tick(40).frame();
		assertTrue(Recorder.QUADS.get("entity_cutout_no_cull callemex:textures/misc/journal_book.png") > 0);
		assertNull(Recorder.QUADS.get(WATCH), "no watch drawn while only the journal is in use");
		// Equal arm pitch, to within 1e-4, marks the two-handed hold of the journal.
		assertEquals(m.f_102812_.f_104203_, m.f_102811_.f_104203_, 1e-4f);
		assertTrue(m.f_102811_.f_104203_ < -0.5f, "both arms hold the journal");
	}

	@Test
	void seeOthersGearAndAlwaysShowGearDecideWhatShowsAndOwnGearShowsInThirdPerson() {
		// Bob wears gear but uses none of it, so nothing of his is drawn until alwaysShowGear is
		// turned on.
		GameHost host = game().gear("Bob", 1 | 32).tick(10).frame();
		assertNull(Recorder.QUADS.get(WATCH), "worn gear not in use stays hidden");
		host.config("alwaysShowGear", "true").frame();
		assertEquals(40, Recorder.QUADS.get(WATCH));
		assertTrue(Recorder.QUADS.get(BELT) > 0, "the worn belt roll");
		// Turning seeOthersGear off hides the watch and the belt even while alwaysShowGear is
		// still on.
		host.config("seeOthersGear", "false").frame();
		assertFalse(Recorder.QUADS.containsKey(WATCH) || Recorder.QUADS.containsKey(BELT));
		// our own raised watch: on our model in third person, never in first
		host.config("alwaysShowGear", "false").key("inspect").tick(10);
		// The camera starts in first person, where our own raised watch is not drawn on our model.
		assertFalse(GearPoses.shown(host.player()));
		host.camera(false).frame();
		assertTrue(GearPoses.shown(host.player()));
		assertEquals(40, Recorder.QUADS.get(WATCH));
	}
}
