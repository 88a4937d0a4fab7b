// Stand-in for Create's BakedModelHelper: swaps the sprites of quads.
package com.simibubi.create.foundation.model;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public class BakedModelHelper {
	/** A null from the swapper keeps the quad as it is. */
	public static List<BakedQuad> swapSprites(List<BakedQuad> quads, UnaryOperator<TextureAtlasSprite> spriteSwapper) {
		List<BakedQuad> swapped = new ArrayList<>();
		for (BakedQuad quad : quads) {
			TextureAtlasSprite sprite = spriteSwapper.apply(quad.getSprite());
			swapped.add(sprite == null ? quad : new BakedQuad(sprite, quad.getDirection()));
		}
		return swapped;
	}
}
