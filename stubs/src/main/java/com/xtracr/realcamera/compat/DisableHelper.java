// Stand-in for Real Camera (com.xtracr.realcamera.compat.DisableHelper): only the hand switch CalleMex asks.
package com.xtracr.realcamera.compat;

import net.minecraft.world.entity.Entity;

public final class DisableHelper {
	private DisableHelper() {}

	public static final Condition RENDER_HANDS = new Condition();

	/** Whether Real Camera disables something for an entity. */
	public static final class Condition {
		/** Host side: Real Camera's body camera is on and hides the vanilla hands. */
		public boolean on;

		public boolean disabled(Entity entity) { return on && entity != null; }
	}
}
