// Stand-in for Minecraft 1.20.1 (net.minecraft.client.model.geom.PartPose): only what CalleMex calls.
package net.minecraft.client.model.geom;

/** A model part's pivot (model pixels) and rotations (radians). */
public record PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {}
