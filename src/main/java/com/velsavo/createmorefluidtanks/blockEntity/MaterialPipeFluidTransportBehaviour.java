package com.velsavo.createmorefluidtanks.blockEntity;

import com.simibubi.create.content.fluids.FluidTransportBehaviour;
import com.simibubi.create.content.fluids.pipes.EncasedPipeBlock;
import com.simibubi.create.content.fluids.pipes.FluidPipeBlock;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Transport of the material pipes. It behaves as Create's pipes and carries the material's rates, which
 * FluidNetworkMixin and PipeFlowDisplaySource read.
 */
public class MaterialPipeFluidTransportBehaviour extends FluidTransportBehaviour {
    public final float propagationMultiplier;
    public final float flowMultiplier;

    public MaterialPipeFluidTransportBehaviour(SmartBlockEntity be, float propagationMultiplier, float flowMultiplier) {
        super(be);
        this.propagationMultiplier = propagationMultiplier;
        this.flowMultiplier = flowMultiplier;
    }

    /** Fluid flows toward the sides on which the pipe, bare or encased, connects. */
    @Override
    public boolean canHaveFlowToward(BlockState state, Direction direction) {
        return (FluidPipeBlock.isPipe(state) || state.getBlock() instanceof EncasedPipeBlock)
                && state.getValue(PipeBlock.PROPERTY_BY_DIRECTION.get(direction));
    }

    /** An encased pipe shows only its drains, and a rim against another pipe is a plain connection. */
    @Override
    public AttachmentTypes getRenderedRimAttachment(BlockAndTintGetter world, BlockPos pos, BlockState state, Direction direction) {
        AttachmentTypes attachment = super.getRenderedRimAttachment(world, pos, state, direction);
        if (state.getBlock() instanceof EncasedPipeBlock && attachment != AttachmentTypes.DRAIN)
            return AttachmentTypes.NONE;
        if (attachment == AttachmentTypes.RIM && FluidPipeBlock.isPipe(world.getBlockState(pos.relative(direction))))
            return AttachmentTypes.CONNECTION;
        return attachment;
    }
}
