// Stand-in for Minecraft 1.20.1 with Forge 47 (net.minecraft.client.renderer.block.BlockRenderDispatcher): only what CalleMex calls.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

import standin.Recorder;

/** Block models are not drawn: each block rendered counts one quad under "block <block>". */
public class BlockRenderDispatcher {
	public void renderSingleBlock(BlockState state, PoseStack ps, MultiBufferSource buffers, int light, int overlay,
			ModelData data, RenderType type) {
		Recorder.quad("block " + state.m_60734_());
	}
}
