// Stand-in for Minecraft 1.20.1 (net.minecraft.world.inventory.RecipeBookMenu): only what CalleMex calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

/** A menu with a crafting grid the recipe book can fill (the stand-in has no recipes). */
public abstract class RecipeBookMenu<C extends Container> extends AbstractContainerMenu {
	protected RecipeBookMenu(int containerId) { super(containerId); }
}
