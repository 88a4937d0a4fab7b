package com.velsavo.createmorefluidtanks.blockEntity;

import com.simibubi.create.content.decoration.bracket.BracketedBlockEntityBehaviour;
import com.simibubi.create.content.fluids.FluidPropagator;
import com.simibubi.create.content.fluids.pipes.EncasedPipeBlock;
import com.simibubi.create.content.fluids.pipes.FluidPipeBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Base BE for all material fluid pipes. Overrides addBehaviours() to inject a
 * MaterialPipeFluidTransportBehaviour with material-specific propagation/flow rates.
 */
public abstract class MaterialFluidPipeBlockEntity extends FluidPipeBlockEntity {

    public MaterialFluidPipeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Propagation duration multiplier for this material. */
    protected abstract float getPropagationMultiplier();

    /** Flow speed multiplier for this material. */
    protected abstract float getFlowMultiplier();

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        // These three behaviours are added in place of the superclass set; the transport behaviour
        // carries this material's rates.
        behaviours.add(new MaterialPipeFluidTransportBehaviour(this, getPropagationMultiplier(), getFlowMultiplier()));
        behaviours.add(new BracketedBlockEntityBehaviour(this, this::canHaveBracket));
        // Keeps the shared fluid advancement triggers that the stock pipe registers.
        registerAwardables(behaviours, FluidPropagator.getSharedTriggers());
    }

    /** Encased pipes can't take brackets. */
    private boolean canHaveBracket(BlockState state) {
        // Encased pipes refuse brackets; every other pipe state accepts one.
        return !(state.getBlock() instanceof EncasedPipeBlock);
    }
}
