// Stand-in for Create's FluidPipeBlock: connects on each side to pipes, pumps and fluid containers, keeps
// its connections up to date as neighbours change, and takes brackets off when wrenched.
package com.simibubi.create.content.fluids.pipes;

import com.simibubi.create.content.decoration.bracket.BracketedBlockEntityBehaviour;
import com.simibubi.create.content.fluids.FluidPropagator;
import com.simibubi.create.content.fluids.pump.PumpBlock;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class FluidPipeBlock extends PipeBlock implements EntityBlock {
	public FluidPipeBlock(Properties properties) {
		super(properties);
	}

	public BlockEntityType<? extends FluidPipeBlockEntity> getBlockEntityType() {
		// Always throws, so newBlockEntity fails for a plain FluidPipeBlock here. Create's block
		// returns its registered fluid pipe type.
		throw new UnsupportedOperationException("The stand-in host registers no plain Create fluid pipe");
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return getBlockEntityType().create(pos, state);
	}

	public static boolean isPipe(BlockState state) {
		return state.getBlock() instanceof FluidPipeBlock;
	}

	/** A junction, a pipe connected on more than two sides, is drawn with its casing. */
	public static boolean shouldDrawCasing(BlockAndTintGetter world, BlockPos pos, BlockState state) {
		if (!isPipe(state))
			return false;
		// Counts all six sides. Create's version counts, for each axis, only the four sides across
		// it, so a pipe joined north, east and up gets a casing here but not in Create.
		int connections = 0;
		for (Direction d : Direction.values())
			if (state.getValue(PROPERTY_BY_DIRECTION.get(d)))
				connections++;
		return connections > 2;
	}

	@Override
	public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		updateConnections(state, level, pos);
	}

	@Override
	public void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
		updateConnections(state, level, pos);
	}

	private static void updateConnections(BlockState state, Level level, BlockPos pos) {
		BlockState connected = state;
		for (Direction d : Direction.values()) {
			BlockPos next = pos.relative(d);
			Block other = level.getBlockState(next).getBlock();
			boolean connects = other instanceof FluidPipeBlock || other instanceof EncasedPipeBlock || other instanceof PumpBlock
					|| FluidPropagator.hasFluidCapability(level, next, d.getOpposite());
			connected = connected.setValue(PROPERTY_BY_DIRECTION.get(d), connects);
		}
		if (!connected.equals(state))
			level.setBlock(pos, connected, 2);
	}

	public boolean tryRemoveBracket(UseOnContext context) {
		BracketedBlockEntityBehaviour behaviour = BlockEntityBehaviour.get(context.getLevel(), context.getClickedPos(), BracketedBlockEntityBehaviour.TYPE);
		if (behaviour == null || !behaviour.isBracketPresent())
			return false;
		behaviour.removeBracket(false);
		return true;
	}

	/** Takes a bracket off; the real pipe would otherwise change its form, which the stand-in has not. */
	public InteractionResult onWrenched(BlockState state, UseOnContext context) {
		tryRemoveBracket(context);
		return InteractionResult.SUCCESS;
	}
}
