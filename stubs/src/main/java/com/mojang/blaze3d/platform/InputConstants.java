// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.platform.InputConstants): only what CalleMex calls.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public class InputConstants {
	public static Key getKey(int keyCode, int scanCode) {
		return keyCode == GLFW.GLFW_KEY_UNKNOWN ? Type.SCANCODE.getOrCreate(scanCode) : Type.KEYSYM.getOrCreate(keyCode);
	}

	public enum Type {
		KEYSYM, SCANCODE, MOUSE;

		/**
		 * A new Key on every call; Minecraft caches one per value.
		 */
		public Key getOrCreate(int value) { return new Key(this, value); }
	}

	/** A key or mouse button; its display name is what the keyboard shows ("H", "F7", "Mouse 1"). */
	public record Key(Type type, int value) {
		public String displayName() {
			if (type == Type.MOUSE) return "Mouse " + (value + 1);
			if (type == Type.SCANCODE) return "Scancode " + value;
			if (value >= GLFW.GLFW_KEY_F1 && value <= GLFW.GLFW_KEY_F25) return "F" + (value - GLFW.GLFW_KEY_F1 + 1);
			if (value >= GLFW.GLFW_KEY_0 && value <= GLFW.GLFW_KEY_Z) return String.valueOf((char) value);
			return "Key " + value;
		}
	}
}
