package dev.callemex.client.share;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.callemex.ImmersionConfig;
import dev.callemex.client.belt.UtilityBelt;
import dev.callemex.client.journal.JournalBook;
import dev.callemex.client.render.ArmRig;
import dev.callemex.client.render.Lamp;
import dev.callemex.client.render.Solid;
import dev.callemex.client.render.Tex;
import dev.callemex.client.wrist.WatchModel;
import dev.callemex.net.GearNet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Renders a player's shared gear onto their body: the wrist watch, the utility
 * belt (worn around the torso, or held across both hands or from one hand while
 * the other carries a lantern), and the journal book held in both hands.
 */
public final class GearLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

	/** Camera distance beyond which fine gear detail is skipped. */
	private static final double DETAIL_RANGE = 24.0;

	private static final float BOOK_WIDTH = 0.53125f;
	/** Tilt of the held book, in degrees. */
	private static final float BOOK_TILT = 52f;
	/** Tilt of the held belt, in degrees. */
	private static final float BELT_TILT = 70f;
	private static final float BELT_DEPTH = 2f;

	public GearLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
		super(parent);
	}

	/** Adds this layer to every player skin renderer. */
	public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
		for (String skin : event.getSkins()) {
			if (event.getSkin(skin) instanceof PlayerRenderer renderer) {
				renderer.m_115326_(new GearLayer(renderer));
			}
		}
	}

	@Override
	public void m_6494_(PoseStack st, MultiBufferSource buffers, int packedLight,
			AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
			float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
		// Spectators, invisible players and poses that hide gear draw nothing.
		if (player.m_5833_() || player.m_20145_() || !GearPoses.shown(player)) return;
		var gear = SharedGear.of(player);
		boolean drawsWatch = gear != null && ImmersionConfig.on(ImmersionConfig.ALWAYS_SHOW_GEAR) && gear.has(GearNet.WEARING);
		// Nothing is drawn without shared gear, or when the watch is off and no gear is in use.
		if (gear == null || !drawsWatch && !gear.busy()) return;
		boolean own = SharedGear.own(player);
		// Detail is drawn for the local player and for others within range of the camera.
		var mc = Minecraft.m_91087_();
		// Without a camera entity the distance is unknown, so detail is kept.
		boolean close = own || mc.m_91288_() == null
			|| player.m_20280_(mc.m_91288_()) < DETAIL_RANGE * DETAIL_RANGE;
		// Other players' lamp state overrides the local one while this layer draws; the finally
		// block always clears it, even if rendering throws.
		if (!own) Lamp.override(gear.lamp(partialTicks));
		try {
			var model = m_117386_();
			boolean slim = "slim".equals(player.m_108564_()); // arm width, watch fit
			boolean rightMain = player.m_5737_() == HumanoidArm.RIGHT;
			// The watch style is the one the player shares, not the local preference.
			var watchStyle = gear.has(GearNet.CLASSIC) ? ImmersionConfig.WatchStyle.CLASSIC : ImmersionConfig.WatchStyle.FIELD;
			// Armour pushes the watch and the worn belt outward.
			boolean armored = !player.m_6844_(EquipmentSlot.CHEST).m_41619_();
			boolean dressedLegs = !player.m_6844_(EquipmentSlot.LEGS).m_41619_();

			float beltProgress = gear.belt(partialTicks);
			float bookProgress = gear.book(partialTicks);
			// The worn belt shows only while the belt is not in hand and the book is not out.
			boolean straps = beltProgress <= 0.001f && drawsWatch && gear.has(GearNet.BELT_WORN)
				&& bookProgress < 0.5f;

			if (drawsWatch || gear.watch(partialTicks) > 0.001f) {
			st.m_85836_();
			// The watch sits on the off-hand wrist.
			(rightMain ? model.f_102812_ : model.f_102811_).m_104299_(st);
			// Shifts 5/16 toward the arm's outer side and down the wrist; slim arms sit half a
			// pixel lower.
			st.m_252880_(-(rightMain ? 1f : -1f) * (5f / 16f), -(slim ? 2.5f : 2f) / 16f, 0f);
			WatchModel.render(st, buffers, packedLight, player, rightMain, slim, partialTicks,
				close ? 1f : 0f,
				watchStyle,
				armored ? 0.065625f : 0f);
			st.m_85849_();
			}

			// The held belt and the worn belt are exclusive, so the belt never appears twice.
			if (beltProgress > 0.001f) {
				heldBelt(st, buffers, packedLight, player, gear, model, slim, beltProgress, close, partialTicks);
			} else if (straps) {
				wornBelt(st, buffers, packedLight, model, armored, dressedLegs, partialTicks);
			}
			if (bookProgress > 0.001f) {
				heldBook(st, buffers, packedLight, model, slim, bookProgress, partialTicks);
			}
		} finally {
			Lamp.clearOverride();
		}
	}

	/** Draws the belt worn around the torso, with its buckle at the front. */
	private static void wornBelt(PoseStack st, MultiBufferSource buf, int packedLight,
			PlayerModel<?> model, boolean armored, boolean dressedLegs, float partialTicks) {
		st.m_85836_();
		model.f_102810_.m_104299_(st);
		// Lifted off the body by the thickness of what is worn.
		float lift = (armored ? 1.15f : dressedLegs ? 0.65f : 0.3f) / 16f;
		float l = -0.25f - lift;
		float r = 0.25f + lift;
		float front = -0.125f - lift;
		float back = 0.125f + lift;
		float top = 0.58125f;
		float bottom = 0.6875f;
		int light = Lamp.lit(packedLight, partialTicks);
		// Both Solids use the same texture and atlas size of 512 by 128, so UVs are given in
		// texture pixels.
		new Solid(st, buf, Tex.UBELT, Tex.UB_W, Tex.UB_H, light)
			.band(l, top, front, r, bottom, back, 60f, 0f, 120f, 18f, -1);
		var solid = new Solid(st, buf, Tex.UBELT, Tex.UB_W, Tex.UB_H, light);
		float cx = -0.0375f;
		float bx = 0.06875f;
		float z = front - 0.01875f;
		// D-ring.
		solid.box(cx - bx, top - 0.015625f, z, cx - bx + 0.021875f, bottom + 0.015625f, front,
			Tex.UB_IRON_U, Tex.UB_IRON_V, 16f, 16f, -1);
		solid.box(cx + bx - 0.021875f, top - 0.015625f, z, cx + bx, bottom + 0.015625f, front,
			Tex.UB_IRON_U, Tex.UB_IRON_V, 16f, 16f, -1);
		// Top and bottom bars of the ring join the two side bars drawn above.
		solid.box(cx - bx, top - 0.015625f, z, cx + bx, top + 0.00625f, front, Tex.UB_IRON_U, Tex.UB_IRON_V, 16f, 16f, -1);
		solid.box(cx - bx, bottom - 0.00625f, z, cx + bx, bottom + 0.015625f, front, Tex.UB_IRON_U, Tex.UB_IRON_V, 16f, 16f, -1);
		float my = (top + bottom) / 2f;
		// Tongue.
		solid.box(cx - bx, my - 0.0075f, z - 0.003125f, cx + 0.0125f, my + 0.0075f, front,
			Tex.UB_IRON_U, Tex.UB_IRON_V, 16f, 16f, -1);
		st.m_85849_();
	}

	/** Draws the belt held across both hands, or hanging from one hand while
	 *  the other carries a lantern. */
	private static void heldBelt(PoseStack st, MultiBufferSource buf, int packedLight,
			AbstractClientPlayer player, SharedGear.Gear gear, PlayerModel<?> model,
			boolean slim, float blend, boolean close, float partialTicks) {
		Vector3f left = hand(model.f_102812_, true, slim);
		Vector3f right = hand(model.f_102811_, false, slim);
		float length = 830.27026f;
		float lantern = GearPoses.lantern(gear, partialTicks);
		boolean buckleLeft = player.m_5737_() == HumanoidArm.LEFT;
		float scale;
		Matrix4f anchor;
		// The lantern blend switches pose at its midpoint.
		if (lantern < 0.5f) {
			// Stretched between both hands.
			scale = Math.max(0.3f, left.distance(right) + 0.09375f) / 312f;
			anchor = facing(new Vector3f(left).add(right).mul(0.5f),
				scale, BELT_TILT);
			anchor.translate(8f, -9f, 0f);
		} else {
			// Lantern pose: the belt hangs from the main hand.
			Vector3f hand = buckleLeft ? left : right;
			float twist = buckleLeft ? 0.12f : -0.12f;
			float clasp = buckleLeft ? -164f : 148f;
			// A fixed scale, since one hand gives no span to fit.
			scale = 0.002724359f;
			anchor = facing(hand, scale, BELT_TILT);
			anchor.rotateAffineXYZ(0f, 0f, twist);
			anchor.translate(-clasp, -9f, 0f);
		}
		// The lantern is drawn only past 0.5, so at exactly 0.5 the hanging pose shows without a
		// lantern.
		if (lantern > 0.5f) {
			heldLantern(st, buf, buckleLeft ? right : left, player, partialTicks);
		}
		var bp = new PoseStack();
		// A fresh stack carries the layer pose times the anchor, so belt drawing cannot unbalance
		// the caller's stack.
		bp.m_85850_().m_252922_().set(new Matrix4f(st.m_85850_().m_252922_()).mul(anchor));
		ArmRig.fixNormals(bp);
		int light = Lamp.lit(packedLight, partialTicks);
		UtilityBelt.strap(bp, buf, light, length);
		UtilityBelt.buckle(bp, buf, light, length);
		// Pouches are drawn only within detail range.
		if (!close) return;
		List<ItemStack> items;
		int slot;
		if (SharedGear.own(player)) {
			// The local player's belt shows the live hotbar.
			Inventory inv = player.m_150109_();
			items = new ArrayList<>(9);
			for (int i = 0; i < 9; i++) items.add(inv.m_8020_(i));
			slot = inv.f_35977_;
			// An item hidden from the main hand during the pose still shows in its pouch.
			if (GearPoses.hiddenMain() != null) items.set(slot, GearPoses.hiddenMain());
		} else {
			// Others show the hotbar they shared.
			items = gear.hotbar;
			slot = gear.selected;
		}
		// Pouches open over the later part of the blend.
		float open = Mth.m_14036_((blend - 0.5f) / 0.4f, 0f, 1f);
		UtilityBelt.pouches(Minecraft.m_91087_(), bp, buf, light, length, items, slot, open, player, false, false, true);
	}

	/** Draws the journal book held in both hands. */
	private static void heldBook(PoseStack st, MultiBufferSource buf, int packedLight,
			PlayerModel<?> model, boolean slim, float blend, float partialTicks) {
		Vector3f left = hand(model.f_102812_, true, slim);
		Vector3f right = hand(model.f_102811_, false, slim);
		Vector3f grip = new Vector3f(left).add(right).mul(0.5f);
		float scale = 0.0015092329f;
		// The book opens over the last 65% of the blend, smoothly eased.
		float opening = Mth.m_14036_((blend - 0.35f) / 0.65f, 0f, 1f);
		// Smoothstep eases the start and end of the opening.
		float s = opening * opening * (3f - 2f * opening);
		Matrix4f anchor = facing(grip, scale, BOOK_TILT);
		// Centre the book on the grip.
		float width = Mth.m_14179_(s, 188f, 28f) + 292f;
		anchor.translate(-width / 2f, -201f, 6f);
		// The book gets its own matrix, so the caller's pose stack is left as it was.
		JournalBook.renderShared(new Matrix4f(st.m_85850_().m_252922_()).mul(anchor),
			buf, packedLight, s, Lamp.on(partialTicks), partialTicks);
	}

	/** Draws a hanging lantern swinging gently in the given hand. */
	private static void heldLantern(PoseStack st, MultiBufferSource buf, Vector3f hand,
			AbstractClientPlayer player, float partialTicks) {
		var mc = Minecraft.m_91087_();
		// Full block and sky light, so the lantern glows regardless of surroundings.
		int light = LightTexture.m_109885_(15, 15);
		float ticks = player.f_19797_ + partialTicks;
		float scale = 0.5f;
		st.m_85836_();
		st.m_252880_(hand.x, hand.y, hand.z);
		// Negative x and y turn the block upright in the upside-down model space.
		st.m_85841_(-1f, -1f, 1f);
		st.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14031_(ticks * 0.09f) * 5f));
		st.m_252781_(Axis.f_252529_.m_252977_(Mth.m_14089_(ticks * 0.07f) * 3f));
		st.m_85841_(scale, scale, scale);
		// Moves the block's centre-top under the hand so it hangs from its handle.
		st.m_252880_(-0.5f, -0.94f, -0.5f);
		// The mirroring scale flips the normals; restore them for lighting.
		ArmRig.fixNormals(st);
		// A hanging lantern block, drawn full bright.
		BlockState state = Blocks.f_50681_.m_49966_().m_61124_(LanternBlock.f_153459_, true);
		mc.m_91289_()
			.renderSingleBlock(state, st, buf, light, OverlayTexture.f_118083_, ModelData.EMPTY, null);
		st.m_85849_();
	}

	/** Builds a scaled transform at the given point, mirrored in x and tilted by the given angle in degrees. */
	private static Matrix4f facing(Vector3f at, float scale, float degrees) {
		float a = degrees * (float) (Math.PI / 180.0);
		float sa = Mth.m_14031_(a), ca = Mth.m_14089_(a);
		// Columns are x flipped, then y and z rotated about x by the tilt, with the point as
		// translation.
		var m = new Matrix4f(-1f, 0f, 0f, 0f, 0f, sa, ca, 0f, 0f, -ca, sa, 0f,
			at.x, at.y, at.z, 1f);
		return m.scale(scale);
	}

	/** The grip point of an arm in model space, near the end of the hand. */
	private static Vector3f hand(ModelPart arm, boolean left, boolean slim) {
		var p = new PoseStack();
		arm.m_104299_(p);
		float side = left ? 1f : -1f;
		// Slim arms are narrower, so the grip sits closer to the arm's pivot.
		float inset = slim ? 0.5f : 1f;
		// The grip sits 9.5 pixels down the arm from its pivot, shifted sideways to the hand.
		var v = new Vector4f(side * inset / 16f, 0.59375f, 0f, 1f)
			.mul(p.m_85850_().m_252922_());
		return new Vector3f(v.x, v.y, v.z);
	}
}
