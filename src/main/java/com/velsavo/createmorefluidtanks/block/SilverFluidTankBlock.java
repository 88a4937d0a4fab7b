/*
 * Silver tank block that keeps Create's normal, non-creative fluid tank behaviour. Its only change
 * is the block entity type it creates and checks for.
 */
package com.velsavo.createmorefluidtanks.block;

import com.velsavo.createmorefluidtanks.registry.ModBlockEntityTypes;
import com.simibubi.create.content.fluids.tank.FluidTankBlock;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class SilverFluidTankBlock extends FluidTankBlock {

	public SilverFluidTankBlock(BlockBehaviour.Properties properties) {
		super(properties, false); // false = not a creative tank
	}

	@Override
	public BlockEntityType<? extends FluidTankBlockEntity> getBlockEntityType() {
		// The type is read through get() at call time rather than being stored when the block is
		// constructed.
		return ModBlockEntityTypes.SILVER_FLUID_TANK.get();
	}
}
