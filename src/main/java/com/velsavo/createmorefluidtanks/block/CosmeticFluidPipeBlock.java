/*
 * Fluid pipe block built on Create's FluidPipeBlock. It takes its block entity type from a
 * supplier given at construction, and its wrench action only tries to remove a bracket instead of
 * running the parent's wrench handling.
 */
package com.velsavo.createmorefluidtanks.block;

import com.simibubi.create.content.fluids.pipes.FluidPipeBlock;
import com.simibubi.create.content.fluids.pipes.FluidPipeBlockEntity;

import java.util.function.Supplier;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A fluid pipe block with a supplied block entity type. Wrenching it only removes brackets.
 */
public class CosmeticFluidPipeBlock extends FluidPipeBlock {

	/**
	 * A supplier is held rather than the resolved type, so the lookup is deferred to each
	 * getBlockEntityType call and the block can be built before the type exists.
	 */
	private final Supplier<BlockEntityType<? extends FluidPipeBlockEntity>> beType;

	public CosmeticFluidPipeBlock(
			BlockBehaviour.Properties properties,
			Supplier<BlockEntityType<? extends FluidPipeBlockEntity>> beType) {
		super(properties);
		this.beType = beType;
	}

	@Override
	public BlockEntityType<? extends FluidPipeBlockEntity> getBlockEntityType() {
		return beType.get();
	}

	@Override
	public InteractionResult onWrenched(BlockState state, UseOnContext context) {
		// Returns SUCCESS when a bracket was removed; otherwise returns PASS, so the wrench
		// changes nothing else on this pipe and the use falls through to other handlers.
		if (tryRemoveBracket(context))
			return InteractionResult.SUCCESS;
		return InteractionResult.PASS;
	}
}
