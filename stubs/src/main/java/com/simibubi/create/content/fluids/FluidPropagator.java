// Stand-in for Create's FluidPropagator: pipe lookups and the pump range.
package com.simibubi.create.content.fluids;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.foundation.advancement.CreateAdvancement;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.infrastructure.config.AllConfigs;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;

public class FluidPropagator {
	public static int getPumpRange() {
		return AllConfigs.server().fluids.mechanicalPumpRange.get();
	}

	public static FluidTransportBehaviour getPipe(BlockGetter reader, BlockPos pos) {
		return BlockEntityBehaviour.get(reader, pos, FluidTransportBehaviour.TYPE);
	}

	public static List<Direction> getPipeConnections(BlockState state, FluidTransportBehaviour pipe) {
		List<Direction> list = new ArrayList<>();
		for (Direction d : Direction.values())
			if (pipe.canHaveFlowToward(state, d))
				list.add(d);
		return list;
	}

	public static boolean hasFluidCapability(BlockGetter world, BlockPos pos, Direction side) {
		// Any getter that is not a Level gives false in this stub. Create's method reaches the
		// level through the block entity at the position instead.
		return world instanceof Level level && level.getCapability(Capabilities.FluidHandler.BLOCK, pos, side) != null;
	}

	/** Advancements are not kept by the stand-in host. */
	public static CreateAdvancement[] getSharedTriggers() {
		return new CreateAdvancement[0];
	}
}
