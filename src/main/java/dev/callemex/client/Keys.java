/*
 * Declares the mod's four key mappings with default keys H, J, F7 and B, all in one category.
 * ImmersionClient registers them, and its handlers read them. The IN_GAME conflict context only
 * lets them clash with other in-game bindings.
 */
package dev.callemex.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

public final class Keys {

    private Keys() {}

    /**
     * This is the translation key for the category shown in the controls screen.
     */
    public static final String CATEGORY = "key.categories.callemex";

    public static final KeyMapping INSPECT = new KeyMapping("key.callemex.inspect",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_H, CATEGORY);

    public static final KeyMapping JOURNAL = new KeyMapping("key.callemex.journal",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_J, CATEGORY);

    public static final KeyMapping TOGGLE_HUD = new KeyMapping("key.callemex.toggle_hud",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F7, CATEGORY);

    // B for "belt".
    public static final KeyMapping BELT = new KeyMapping("key.callemex.belt",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_B, CATEGORY);
}
