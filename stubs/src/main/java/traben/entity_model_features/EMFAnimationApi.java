// Stand-in for Entity Model Features (traben.entity_model_features.EMFAnimationApi): the animation hook registry.
package traben.entity_model_features;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;
import traben.entity_model_features.models.animation.state.EMFEntityRenderState;
import traben.entity_model_features.models.parts.EMFModelPartRoot;

public final class EMFAnimationApi {
	private EMFAnimationApi() {}

	private static final List<EMFAnimationHook> HOOKS = new ArrayList<>();

	public static void registerAnimationHook(EMFAnimationHook hook) { HOOKS.add(hook); }

	/** Host side: EMF animating a player model. The hooks run around {@code animation} (what EMF
	 *  writes into the parts); a hook answering false at the start skips it. Nothing runs when
	 *  EMF is not loaded. */
	public static void animate(Player player, PlayerModel<?> model, boolean firstPersonHand, Runnable animation) {
		if (!ModList.get().isLoaded("entity_model_features")) return;
		Map<String, ModelPart> parts = new LinkedHashMap<>();
		parts.put("head", model.f_102808_);
		parts.put("body", model.f_102810_);
		parts.put("left_arm", model.f_102812_);
		parts.put("right_arm", model.f_102811_);
		parts.put("left_sleeve", model.f_103374_);
		parts.put("right_sleeve", model.f_103375_);
		EMFAnimationHook.AnimationContext context = new EMFAnimationHook.AnimationContext(
				new EMFEntityRenderState(player.m_20148_(), firstPersonHand), new EMFModelPartRoot(parts));
		boolean run = true;
		for (EMFAnimationHook hook : List.copyOf(HOOKS)) run &= hook.onAnimationStart(context, true);
		if (run && animation != null) animation.run();
		for (EMFAnimationHook hook : List.copyOf(HOOKS)) hook.onAnimationEnd(context, true);
	}

	/** Called before and after EMF animates a model. */
	public abstract static class EMFAnimationHook {
		public record AnimationContext(EMFEntityRenderState activeState, EMFModelPartRoot animatingModelRoot) {}

		/** False skips EMF's animation of this model. */
		public boolean onAnimationStart(AnimationContext context, boolean isPlayer) { return true; }

		public void onAnimationEnd(AnimationContext context, boolean isPlayer) {}
	}
}
