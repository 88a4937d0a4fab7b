// Stand-in for Minecraft's ModelManager: the baked models of the last bake and the block atlas.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
	private final TextureAtlas blockAtlas = new TextureAtlas();
	private Map<ModelResourceLocation, BakedModel> bakedRegistry = new HashMap<>();
	private final BakedModel missingModel = new SimpleBakedModel(blockAtlas.getSprite(TextureAtlas.MISSING));

	public BakedModel getModel(ModelResourceLocation location) {
		return bakedRegistry.getOrDefault(location, missingModel);
	}

	public TextureAtlas getAtlas(ResourceLocation location) {
		return blockAtlas;
	}

	/** Called by the stand-in loader once ModelEvent.ModifyBakingResult has run. */
	public void setBakedRegistry(Map<ModelResourceLocation, BakedModel> models) {
		bakedRegistry = models;
	}
}
