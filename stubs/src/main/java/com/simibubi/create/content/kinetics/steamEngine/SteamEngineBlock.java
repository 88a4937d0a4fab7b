// Stand-in for Create's SteamEngineBlock: an engine facing the block it is attached to.
package com.simibubi.create.content.kinetics.steamEngine;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class SteamEngineBlock extends Block {
	public static final DirectionProperty FACING = DirectionProperty.create("facing");

	public SteamEngineBlock(Properties properties) {
		super(properties);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}

	public static Direction getConnectedDirection(BlockState state) {
		// Reads FACING as is, unlike Create, whose face-attached engine turns floor and ceiling
		// placement into up and down.
		return state.getValue(FACING);
	}
}
