// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.GameRenderer): only what CalleMex calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.Window;

import org.joml.Matrix4f;

public class GameRenderer {
	private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
	private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");
	private final Window window;
	private final LightTexture lightTexture = new LightTexture();

	public GameRenderer(Window window) { this.window = window; }

	public static ShaderInstance m_172811_() { return POSITION_COLOR; }

	public static ShaderInstance m_172817_() { return POSITION_TEX; }

	public LightTexture m_109154_() { return lightTexture; }

	/** Perspective for a vertical field of view in degrees, at the window's aspect ratio. */
	public Matrix4f m_253088_(double fov) {
		// Far plane fixed at 1024; the real one follows render distance.
		return new Matrix4f().perspective((float) Math.toRadians(fov), (float) window.width / window.height, 0.05f, 1024f);
	}
}
