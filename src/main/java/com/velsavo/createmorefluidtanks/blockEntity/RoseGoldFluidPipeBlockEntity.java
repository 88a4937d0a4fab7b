/*
 * Supplies the rose gold pipe's propagation and flow multipliers from the pipe config to the
 * material pipe base, which passes them to its transport behaviour; the two-argument constructor
 * binds the registered rose gold block entity type.
 */
package com.velsavo.createmorefluidtanks.blockEntity;

import com.velsavo.createmorefluidtanks.config.CMoreTanksPipeConfig;
import com.velsavo.createmorefluidtanks.registry.ModBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block entity for Rose Gold Fluid Pipe; propagation and flow multipliers
 * are read from the pipe config.
 */
public class RoseGoldFluidPipeBlockEntity extends MaterialFluidPipeBlockEntity {

    public RoseGoldFluidPipeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public RoseGoldFluidPipeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.ROSE_GOLD_FLUID_PIPE.get(), pos, state);
    }

    @Override
    protected float getPropagationMultiplier() {
        // The config value is read on each call and narrowed to float with floatValue.
        return CMoreTanksPipeConfig.ROSE_GOLD_PROPAGATION.get().floatValue();
    }

    @Override
    protected float getFlowMultiplier() {
        return CMoreTanksPipeConfig.ROSE_GOLD_FLOW.get().floatValue();
    }
}
