// Stand-in for Forge 47 (net.minecraftforge.client.event.RenderLevelStageEvent): only what CalleMex calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraftforge.eventbus.api.Event;

import org.joml.Matrix4f;

/** Posted at each stage of the level render. */
public class RenderLevelStageEvent extends Event {
	/**
	 * This is an enum here; Forge's Stage is a class of static constants, which a switch cannot
	 * use.
	 */
	public enum Stage { AFTER_SKY, AFTER_SOLID_BLOCKS, AFTER_ENTITIES, AFTER_TRANSLUCENT_BLOCKS, AFTER_PARTICLES, AFTER_WEATHER, AFTER_LEVEL }

	private final Stage stage;
	private final PoseStack poseStack;
	private final Matrix4f projectionMatrix;
	private final float partialTick;

	public RenderLevelStageEvent(Stage stage, PoseStack poseStack, Matrix4f projectionMatrix, float partialTick) {
		this.stage = stage;
		this.poseStack = poseStack;
		this.projectionMatrix = projectionMatrix;
		this.partialTick = partialTick;
	}

	public Stage getStage() { return stage; }

	public PoseStack getPoseStack() { return poseStack; }

	public Matrix4f getProjectionMatrix() { return projectionMatrix; }

	public float getPartialTick() { return partialTick; }
}
