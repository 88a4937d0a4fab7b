/*
 * Brass variant of a material fluid pipe: it inherits all pipe behaviour and overrides only the
 * propagation and flow multipliers, each read from the brass entries of the pipe config every time
 * it is called.
 */
package com.velsavo.createmorefluidtanks.blockEntity;

import com.velsavo.createmorefluidtanks.config.CMoreTanksPipeConfig;
import com.velsavo.createmorefluidtanks.registry.ModBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BrassFluidPipeBlockEntity extends MaterialFluidPipeBlockEntity {

    public BrassFluidPipeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Binds the registered brass pipe type, while the three-argument constructor lets the caller
     * pass the type.
     */
    public BrassFluidPipeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.BRASS_FLUID_PIPE.get(), pos, state);
    }

    @Override
    protected float getPropagationMultiplier() {
        return CMoreTanksPipeConfig.BRASS_PROPAGATION.get().floatValue();
    }

    @Override
    protected float getFlowMultiplier() {
        return CMoreTanksPipeConfig.BRASS_FLOW.get().floatValue();
    }
}
