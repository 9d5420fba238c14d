// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.BlockItem): only what CalleMex calls.
package net.minecraft.world.item;

/** An item that places a block; its name is the block's ("block.minecraft.lantern"). */
public class BlockItem extends Item {}
