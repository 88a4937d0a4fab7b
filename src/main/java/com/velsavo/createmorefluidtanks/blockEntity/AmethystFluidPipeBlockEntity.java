/*
 * Amethyst variant of a material fluid pipe: it takes all pipe behaviour from
 * MaterialFluidPipeBlockEntity and overrides only the two multiplier hooks, each reading its
 * amethyst value from the pipe config every time it is called.
 */
package com.velsavo.createmorefluidtanks.blockEntity;

import com.velsavo.createmorefluidtanks.config.CMoreTanksPipeConfig;
import com.velsavo.createmorefluidtanks.registry.ModBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class AmethystFluidPipeBlockEntity extends MaterialFluidPipeBlockEntity {

    public AmethystFluidPipeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Binds the registered amethyst pipe type, while the three-argument constructor lets the
     * caller pass the type.
     */
    public AmethystFluidPipeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.AMETHYST_FLUID_PIPE.get(), pos, state);
    }

    @Override
    protected float getPropagationMultiplier() {
        return CMoreTanksPipeConfig.AMETHYST_PROPAGATION.get().floatValue();
    }

    @Override
    protected float getFlowMultiplier() {
        return CMoreTanksPipeConfig.AMETHYST_FLOW.get().floatValue();
    }
}
