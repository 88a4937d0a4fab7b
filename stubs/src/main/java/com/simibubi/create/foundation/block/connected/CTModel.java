// Stand-in for Create's CTModel: draws each face with the connected texture its behaviour picks.
package com.simibubi.create.foundation.block.connected;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.foundation.model.BakedModelWrapperWithData;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public class CTModel extends BakedModelWrapperWithData {
	private final ConnectedTextureBehaviour behaviour;

	public CTModel(BakedModel originalModel, ConnectedTextureBehaviour behaviour) {
		super(originalModel);
		this.behaviour = behaviour;
	}

	@Override
	protected ModelData.Builder gatherModelData(ModelData.Builder builder, BlockAndTintGetter world, BlockPos pos, BlockState state, ModelData blockEntityData) {
		// Gathers no connection data, unlike Create, whose CTModel records each face's neighbours
		// here so getQuads can pick the matching tile of the connected texture.
		return builder;
	}

	@Override
	public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType renderType) {
		List<BakedQuad> quads = new ArrayList<>();
		for (BakedQuad quad : super.getQuads(state, side, rand, data, renderType)) {
			CTSpriteShiftEntry shift = state == null ? null : behaviour.getShift(state, quad.getDirection(), quad.getSprite());
			quads.add(shift == null ? quad : new BakedQuad(shift.getTarget(), quad.getDirection()));
		}
		return quads;
	}
}
