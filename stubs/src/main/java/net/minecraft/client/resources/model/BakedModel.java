// Stand-in for Minecraft's BakedModel with NeoForge's model-data extensions.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.common.util.TriState;

public interface BakedModel {
	List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand);

	boolean useAmbientOcclusion();

	default List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType renderType) {
		return getQuads(state, side, rand);
	}

	default ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData modelData) {
		return modelData;
	}

	default TriState useAmbientOcclusion(BlockState state, ModelData data, RenderType renderType) {
		return useAmbientOcclusion() ? TriState.DEFAULT : TriState.FALSE;
	}
}
