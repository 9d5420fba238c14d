// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.systems.RenderSystem): only what CalleMex calls.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/** Draws nothing: keeps only the shader textures and the projection, which are read back. */
public class RenderSystem {
	/**
	 * Keeps the location itself; Minecraft stores the bound texture's GL id.
	 */
	private static final ResourceLocation[] textures = new ResourceLocation[12];
	private static Matrix4f projection = new Matrix4f();
	private static VertexSorting sorting = VertexSorting.f_276450_;

	/**
	 * These switches do nothing here, unlike Minecraft, where they set OpenGL blend, depth, cull
	 * and scissor state.
	 */
	public static void enableBlend() {}

	public static void disableBlend() {}

	public static void enableDepthTest() {}

	public static void disableDepthTest() {}

	public static void enableCull() {}

	public static void disableCull() {}

	public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {}

	public static void defaultBlendFunc() {}

	public static void setShader(Supplier<ShaderInstance> supplier) {}

	public static void setShaderTexture(int unit, ResourceLocation texture) { textures[unit] = texture; }

	public static ResourceLocation getShaderTexture(int unit) { return textures[unit]; }

	public static void setShaderColor(float r, float g, float b, float a) {}

	public static Matrix4f getProjectionMatrix() { return projection; }

	public static VertexSorting getVertexSorting() { return sorting; }

	public static void setProjectionMatrix(Matrix4f matrix, VertexSorting vertexSorting) {
		projection = new Matrix4f(matrix);
		sorting = vertexSorting;
	}

	public static void enableScissor(int x, int y, int width, int height) {}

	public static void disableScissor() {}

	public static void clear(int mask, boolean checkError) {}
}
