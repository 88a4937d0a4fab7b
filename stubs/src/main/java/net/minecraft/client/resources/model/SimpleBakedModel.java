// Stand-in for Minecraft's SimpleBakedModel: one quad on each face, all with the same sprite.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class SimpleBakedModel implements BakedModel {
	private final TextureAtlasSprite sprite;

	public SimpleBakedModel(TextureAtlasSprite sprite) {
		this.sprite = sprite;
	}

	@Override
	public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand) {
		return side == null ? List.of() : List.of(new BakedQuad(sprite, side));
	}

	@Override
	public boolean useAmbientOcclusion() {
		// This is always false in this stub; Minecraft's returns the flag the model was baked
		// with.
		return false;
	}
}
