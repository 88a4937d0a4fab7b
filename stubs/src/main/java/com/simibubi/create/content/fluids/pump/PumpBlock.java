// Stand-in for Create's PumpBlock: a pump facing the way it pushes.
package com.simibubi.create.content.fluids.pump;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * A plain block with only a facing, unlike Create's rotating, waterloggable pump.
 */
public class PumpBlock extends Block {
	public static final DirectionProperty FACING = DirectionProperty.create("facing");

	public PumpBlock(Properties properties) {
		super(properties);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}
}
