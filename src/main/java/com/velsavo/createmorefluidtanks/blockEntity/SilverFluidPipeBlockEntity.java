/*
 * Silver pipe block entity that replaces the parent pipe's propagation and flow multipliers with
 * values read from config, converted to float on each call instead of being cached.
 */
package com.velsavo.createmorefluidtanks.blockEntity;

import com.velsavo.createmorefluidtanks.config.CMoreTanksPipeConfig;
import com.velsavo.createmorefluidtanks.registry.ModBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class SilverFluidPipeBlockEntity extends MaterialFluidPipeBlockEntity {

    public SilverFluidPipeBlockEntity(BlockEntityType<?> typeIn, BlockPos pos, BlockState state) {
        super(typeIn, pos, state);
    }

    /**
     * Takes the block entity type from the silver pipe registry entry, so callers need only
     * position and state.
     */
    public SilverFluidPipeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.SILVER_FLUID_PIPE.get(), pos, state);
    }

    @Override
    protected float getPropagationMultiplier() {
        return CMoreTanksPipeConfig.SILVER_PROPAGATION.get().floatValue();
    }

    @Override
    protected float getFlowMultiplier() {
        // Kept separate from the propagation value, so each can be set on its own.
        return CMoreTanksPipeConfig.SILVER_FLOW.get().floatValue();
    }
}
