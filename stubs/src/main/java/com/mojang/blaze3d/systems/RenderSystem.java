// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.systems.RenderSystem): only what CalleMex calls.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/** Draws nothing: keeps the render state that the mod sets and reads. */
public class RenderSystem {
	public static boolean blend, depthTest = true, cull = true;
	public static GlStateManager.SourceFactor blendSrc = GlStateManager.SourceFactor.SRC_ALPHA;
	public static GlStateManager.DestFactor blendDst = GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA;
	public static ShaderInstance shader;
	private static final ResourceLocation[] textures = new ResourceLocation[12];
	private static final float[] shaderColor = {1, 1, 1, 1};
	private static Matrix4f projection = new Matrix4f();
	private static VertexSorting sorting = VertexSorting.f_276450_;

	public static void enableBlend() { blend = true; }

	public static void disableBlend() { blend = false; }

	public static void enableDepthTest() { depthTest = true; }

	public static void disableDepthTest() { depthTest = false; }

	public static void enableCull() { cull = true; }

	public static void disableCull() { cull = false; }

	public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) { blendSrc = src; blendDst = dst; }

	public static void defaultBlendFunc() { blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA); }

	public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }

	public static void setShaderTexture(int unit, ResourceLocation texture) { textures[unit] = texture; }

	public static ResourceLocation getShaderTexture(int unit) { return textures[unit]; }

	public static void setShaderColor(float r, float g, float b, float a) {
		shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a;
	}

	public static Matrix4f getProjectionMatrix() { return projection; }

	public static VertexSorting getVertexSorting() { return sorting; }

	public static void setProjectionMatrix(Matrix4f matrix, VertexSorting vertexSorting) {
		projection = new Matrix4f(matrix);
		sorting = vertexSorting;
	}

	/** The scissor box (x, y, width, height in framebuffer pixels), or null when off. */
	public static int[] scissor;

	public static void enableScissor(int x, int y, int width, int height) { scissor = new int[] {x, y, width, height}; }

	public static void disableScissor() { scissor = null; }

	public static void clear(int mask, boolean checkError) {}
}
