// Stand-in for Create's FluidTankCTBehaviour: the side shift on the sides, and on top and bottom the
// inner shift for the inner texture, the top shift otherwise.
package com.simibubi.create.content.fluids.tank;

import com.simibubi.create.foundation.block.connected.CTSpriteShiftEntry;
import com.simibubi.create.foundation.block.connected.ConnectedTextureBehaviour;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class FluidTankCTBehaviour extends ConnectedTextureBehaviour {
	private final CTSpriteShiftEntry layerShift, topShift, innerShift;

	public FluidTankCTBehaviour(CTSpriteShiftEntry layerShift, CTSpriteShiftEntry topShift, CTSpriteShiftEntry innerShift) {
		this.layerShift = layerShift;
		this.topShift = topShift;
		this.innerShift = innerShift;
	}

	@Override
	public CTSpriteShiftEntry getShift(BlockState state, Direction direction, TextureAtlasSprite sprite) {
		if (direction.getAxis() != Direction.Axis.Y)
			return layerShift;
		return sprite != null && sprite == innerShift.getOriginal() ? innerShift : topShift;
	}
}
