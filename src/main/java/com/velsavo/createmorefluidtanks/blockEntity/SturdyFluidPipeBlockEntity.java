/*
 * Sturdy tier of the material fluid pipe, which only supplies its propagation and flow multipliers
 * to the inherited behaviour.
 */
package com.velsavo.createmorefluidtanks.blockEntity;

import com.velsavo.createmorefluidtanks.config.CMoreTanksPipeConfig;
import com.velsavo.createmorefluidtanks.registry.ModBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class SturdyFluidPipeBlockEntity extends MaterialFluidPipeBlockEntity {

    public SturdyFluidPipeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public SturdyFluidPipeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.STURDY_FLUID_PIPE.get(), pos, state);
    }

    /**
     * Both multipliers are read from config on every call, so config changes apply without
     * re-placing the pipe.
     */
    @Override
    protected float getPropagationMultiplier() { return CMoreTanksPipeConfig.STURDY_PROPAGATION.get().floatValue(); }

    @Override
    protected float getFlowMultiplier()        { return CMoreTanksPipeConfig.STURDY_FLOW.get().floatValue(); }
}
