// Stand-in for Create's FluidTankModel: a connected-texture model driven by a FluidTankCTBehaviour.
package com.simibubi.create.content.fluids.tank;

import com.simibubi.create.foundation.block.connected.CTModel;
import com.simibubi.create.foundation.block.connected.CTSpriteShiftEntry;

import net.minecraft.client.resources.model.BakedModel;

public class FluidTankModel extends CTModel {
	private FluidTankModel(BakedModel originalModel, CTSpriteShiftEntry side, CTSpriteShiftEntry top, CTSpriteShiftEntry inner) {
		super(originalModel, new FluidTankCTBehaviour(side, top, inner));
	}
}
