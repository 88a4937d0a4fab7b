// Stand-in for Create's ConnectedTextureBehaviour: picks the texture shift of a face.
package com.simibubi.create.foundation.block.connected;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ConnectedTextureBehaviour {
	public abstract CTSpriteShiftEntry getShift(BlockState state, Direction direction, TextureAtlasSprite sprite);
}
