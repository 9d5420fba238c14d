// Stand-in for Minecraft 1.20.1 (net.minecraft.client.Options): only what CalleMex calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import org.lwjgl.glfw.GLFW;

/** The client options; camera type, F1 and view bobbing are set by the host. */
public class Options {
	public boolean f_92062_;
	public CameraType cameraType = CameraType.FIRST_PERSON;
	public final OptionInstance<Boolean> bobView = new OptionInstance<>(true);
	public final KeyMapping f_92095_ = new KeyMapping("key.use", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
	public final KeyMapping f_92096_ = new KeyMapping("key.attack", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.categories.gameplay");
	public final KeyMapping f_92092_ = new KeyMapping("key.inventory", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_E, "key.categories.inventory");

	public CameraType m_92176_() { return cameraType; }

	public OptionInstance<Boolean> m_231830_() { return bobView; }
}
