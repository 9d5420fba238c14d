// Stand-in for Minecraft 1.20.1 with Forge 47 (net.minecraft.client.KeyMapping): only what CalleMex calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.KeyConflictContext;

/** A named key binding with its queue of clicks; the host presses keys through {@link #set}. */
public class KeyMapping {
	/** Every mapping made, as the game keeps them to dispatch key presses. */
	public static final List<KeyMapping> ALL = new ArrayList<>();
	private final String name;
	public final String category;
	public final KeyConflictContext context;
	public InputConstants.Key key;
	private boolean down;
	private int clicks;

	public KeyMapping(String name, InputConstants.Type type, int code, String category) {
		this(name, KeyConflictContext.UNIVERSAL, type, code, category);
	}

	public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int code, String category) {
		this.name = name;
		this.context = context;
		this.key = type.getOrCreate(code);
		this.category = category;
		ALL.add(this);
	}

	/** A key or button going down (one click queued) or up, for each mapping bound to it; a press
	 counts only where the mapping's context is active (IN_GAME: no screen open, GUI: a screen). */
	public static void set(InputConstants.Key key, boolean down) {
		for (KeyMapping k : ALL) {
			if (!k.key.equals(key) || down && !k.active()) continue;
			k.down = down;
			// Minecraft queues a click through a separate call; here set does both.
			if (down) k.clicks++;
		}
	}

	private boolean active() {
		if (context == KeyConflictContext.UNIVERSAL) return true;
		Minecraft mc = Minecraft.m_91087_();
		return (mc == null || mc.f_91080_ == null) == (context == KeyConflictContext.IN_GAME);
	}

	public boolean m_90859_() {
		if (clicks == 0) return false;
		clicks--;
		return true;
	}

	public boolean m_90857_() { return down && active(); }

	public String m_90860_() { return name; }

	public Component m_90863_() { return Component.m_237113_(key.displayName()); }

	public boolean m_90832_(int keyCode, int scanCode) {
		return key.equals(InputConstants.getKey(keyCode, scanCode));
	}
}
