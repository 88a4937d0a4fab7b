// Stand-in for Create's ModelSwapper: the model locations of a block's states, and wrapping their models.
package com.simibubi.create.foundation.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ModelSwapper {
	public static List<ModelResourceLocation> getAllBlockStateModelLocations(Block block) {
		List<ModelResourceLocation> locations = new ArrayList<>();
		for (BlockState state : block.getStateDefinition().getPossibleStates())
			locations.add(new ModelResourceLocation(BuiltInRegistries.BLOCK.getKey(block), state.variant()));
		return locations;
	}

	public static <T extends BakedModel> void swapModels(Map<ModelResourceLocation, BakedModel> modelRegistry,
			List<ModelResourceLocation> locations, Function<BakedModel, T> factory) {
		for (ModelResourceLocation location : locations) {
			BakedModel model = modelRegistry.get(location);
			if (model != null)
				modelRegistry.put(location, factory.apply(model));
		}
	}
}
