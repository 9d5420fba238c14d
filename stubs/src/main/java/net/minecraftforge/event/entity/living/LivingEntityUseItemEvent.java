// Stand-in for Forge 47 (net.minecraftforge.event.entity.living.LivingEntityUseItemEvent): only what CalleMex calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public abstract class LivingEntityUseItemEvent extends Event {
	private final LivingEntity entity;
	private final ItemStack item;

	protected LivingEntityUseItemEvent(LivingEntity entity, ItemStack item) {
		this.entity = entity;
		this.item = item;
	}

	public LivingEntity getEntity() { return entity; }

	/** The stack being used (as it was when use finished). */
	public ItemStack getItem() { return item; }

	/** An item (food, potion) was used up; the result replaces it in hand. */
	public static class Finish extends LivingEntityUseItemEvent {
		/**
		 * No getter here, unlike Forge's getResultStack and setResultStack.
		 */
		private final ItemStack result;

		public Finish(LivingEntity entity, ItemStack item, ItemStack result) {
			super(entity, item);
			this.result = result;
		}

	}
}
