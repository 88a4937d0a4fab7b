// Stand-in for Create's FluidNetwork: after a pause, each tick moves (int) Math.max(1, pressure / 2f) mB
// from the source at its start to the first fluid container its pipes lead to. The pressure is the
// start pipe's pressure on the start face.
package com.simibubi.create.content.fluids;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.createmod.catnip.math.BlockFace;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class FluidNetwork {
	private static final int PAUSE = 2;

	private Level world;
	private BlockFace start;
	private Supplier<IFluidHandler> sourceSupplier;
	private int pauseBeforePropagation;

	public FluidNetwork(Level world, BlockFace location, Supplier<IFluidHandler> sourceSupplier) {
		this.world = world;
		this.start = location;
		this.sourceSupplier = sourceSupplier;
		this.pauseBeforePropagation = PAUSE;
	}

	public void tick() {
		if (pauseBeforePropagation > 0) {
			pauseBeforePropagation--;
			return;
		}
		IFluidHandler source = sourceSupplier.get();
		IFluidHandler target = findTarget();
		float pressure = startPressure();
		if (source == null || target == null || pressure <= 0)
			return;
		int transfer = (int) Math.max(1, pressure / 2f);
		FluidStack available = source.drain(transfer, IFluidHandler.FluidAction.SIMULATE);
		int filled = target.fill(available, IFluidHandler.FluidAction.EXECUTE);
		if (filled > 0)
			source.drain(filled, IFluidHandler.FluidAction.EXECUTE);
	}

	/** After a change the network waits before it propagates again. */
	public void reset() {
		pauseBeforePropagation = PAUSE;
	}

	private float startPressure() {
		FluidTransportBehaviour pipe = FluidPropagator.getPipe(world, start.getPos());
		PipeConnection connection = pipe == null ? null : pipe.getConnection(start.getFace());
		if (connection == null)
			return 0;
		float first = connection.getPressure().getFirst(), second = connection.getPressure().getSecond();
		return first > second ? first : second;
	}

	/**
	 * Returns the first fluid container met breadth-first and applies no pump-range limit.
	 * Create's network instead collects every target within the pump range.
	 */
	private IFluidHandler findTarget() {
		Set<BlockPos> visited = new HashSet<>();
		Deque<BlockPos> queue = new ArrayDeque<>();
		queue.add(start.getPos());
		while (!queue.isEmpty()) {
			BlockPos pos = queue.poll();
			FluidTransportBehaviour pipe = FluidPropagator.getPipe(world, pos);
			if (!visited.add(pos) || pipe == null)
				continue;
			for (Direction d : FluidPropagator.getPipeConnections(world.getBlockState(pos), pipe)) {
				BlockPos next = pos.relative(d);
				if (next.equals(start.getConnectedPos()) || visited.contains(next))
					continue;
				IFluidHandler handler = world.getCapability(Capabilities.FluidHandler.BLOCK, next, d.getOpposite());
				if (FluidPropagator.getPipe(world, next) != null)
					queue.add(next);
				else if (handler != null)
					return handler;
			}
		}
		return null;
	}
}
