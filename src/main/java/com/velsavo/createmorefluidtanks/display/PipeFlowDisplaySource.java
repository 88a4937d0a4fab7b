/*
 * Feeds a Create display link with a reading taken from a fluid pipe: either its current
 * throughput or how much pumping reach is left. provideText takes the highest pressure across the
 * pipe's six connections. For pipes that use the mod's material transport behaviour, it also takes
 * that pipe's propagation and flow multipliers. The Mode option, set through the client widget,
 * picks which reading is built, and with no pressure a matching no-flow message is shown instead.
 * Range mode runs a breadth-first search along pipe connections to the nearest pump block.
 */
package com.velsavo.createmorefluidtanks.display;

import com.velsavo.createmorefluidtanks.blockEntity.MaterialPipeFluidTransportBehaviour;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.fluids.FluidPropagator;
import com.simibubi.create.content.fluids.FluidTransportBehaviour;
import com.simibubi.create.content.fluids.PipeConnection;
import com.simibubi.create.content.fluids.pipes.FluidPipeBlockEntity;
import com.simibubi.create.content.fluids.pump.PumpBlock;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;
import com.simibubi.create.foundation.gui.ModularGuiLineBuilder;
import com.simibubi.create.foundation.utility.CreateLang;
import com.simibubi.create.infrastructure.config.AllConfigs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.createmod.catnip.data.Couple;
import net.createmod.catnip.data.Pair;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class PipeFlowDisplaySource extends DisplaySource {

	// Scale factor applied to the per-pressure flow value to get the displayed throughput
	private static final int CYCLES_PER_TICK = 16;


	@Override
	public List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats) {
		BlockEntity be = context.getSourceBlockEntity();
		// A source that is not a pipe, or a pipe with no transport behaviour, yields EMPTY, so the
		// link shows nothing.
		if (!(be instanceof FluidPipeBlockEntity pipe)) return EMPTY;

		FluidTransportBehaviour transport = pipe.getBehaviour(FluidTransportBehaviour.TYPE);
		if (transport == null) return EMPTY;

		// Gather max pressure from all connections
		float maxPressure = 0;
		float propMult = 1, flowMult = 1;
		for (Direction dir : Direction.values()) {
			PipeConnection conn = transport.getConnection(dir);
			if (conn != null && conn.hasPressure()) {
				Couple<Float> pressure = conn.getPressure();
				// Whichever of the connection's two pressure values is larger is the one that
				// counts.
				float p = Math.max(pressure.getFirst(), pressure.getSecond());
				if (p > maxPressure) maxPressure = p;
			}
		}
		// Other pipes keep both multipliers at 1, which leaves the formulas below unscaled.
		if (transport instanceof MaterialPipeFluidTransportBehaviour matTransport) {
			propMult = matTransport.propagationMultiplier;
			flowMult = matTransport.flowMultiplier;
		}

		// Mode 0 means flow and any other value means range, following the option order flow,
		// range in the widget.
		int mode = context.sourceConfig().getInt("Mode");

		if (maxPressure <= 0) {
			return List.of(Component.translatable("create_more_fluid_tanks.display_source.pipe_flow.no_flow_"
				+ (mode == 0 ? "flow" : "range")));
		}

		if (mode == 0) { // Flow mode: mB/t
			// Pressure is divided by propagation, multiplied by flow and halved, floored at 1,
			// then scaled by 16 and truncated. For example, pressure 128 with multipliers 8 and
			// 0.75 gives 128/8*0.75/2 = 6, and 6 times 16 is 96. Any quotient below 1 still shows
			// 16.
			int throughput = (int) (Math.max(1, maxPressure / propMult * flowMult / 2f) * CYCLES_PER_TICK);
			return List.of(Component.translatable("create_more_fluid_tanks.display_source.pipe_flow.throughput", throughput));
		} else { // Range mode: blocks remaining before pressure hits zero
			int pumpRange = AllConfigs.server().fluids.mechanicalPumpRange.get();
			int maxRange = Math.max(1, (int) (pumpRange * propMult));
			// Find pump using BFS along pipe network
			int dist = findNearestPumpDistance(be, transport);
			// With a pump range of 16 and a multiplier of 2, maxRange is 32. A pump 5 steps away
			// leaves 27, a distance beyond 32 still shows 1, and when no pump is found the full 32
			// is shown.
			int remaining = dist >= 0 ? Math.max(1, maxRange - dist) : maxRange;
			return List.of(Component.translatable("create_more_fluid_tanks.display_source.pipe_flow.range_display", remaining));
		}
	}

	@Override
	@OnlyIn(Dist.CLIENT)
	public void initConfigurationWidgets(DisplayLinkContext context, ModularGuiLineBuilder builder, boolean isFirstLine) {
		super.initConfigurationWidgets(context, builder, isFirstLine);
		// Only lines after the first get the Mode selector. The first line gets only what the
		// superclass adds.
		if (isFirstLine) return;
		// The chosen index is stored under the Mode key that provideText reads: 0 is flow, 1 is
		// range.
		builder.addSelectionScrollInput(0, 95, (selectionScrollInput, label) ->
			selectionScrollInput.forOptions(CreateLang.translatedOptions("create_more_fluid_tanks.display_source.pipe_flow", "flow", "range")), "Mode");
	}

	/**
	 * Returns the number of steps along pipe connections to the nearest PumpBlock, or -1 if there
	 * is no level or no pump is reached. The frontier is dequeued first-in first-out and every
	 * step costs one, so the first pump dequeued is the closest.
	 */
	private static int findNearestPumpDistance(BlockEntity be, FluidTransportBehaviour startTransport) {
		Level level = be.getLevel();
		if (level == null) return -1;
		BlockPos start = be.getBlockPos();
		Set<BlockPos> visited = new HashSet<>();
		// BFS frontier: (distance, blockpos)
		List<Pair<Integer, BlockPos>> frontier = new ArrayList<>();
		frontier.add(Pair.of(0, start));

		int pumpRange = AllConfigs.server().fluids.mechanicalPumpRange.get();
		if (startTransport instanceof MaterialPipeFluidTransportBehaviour matTransport) {
			// The limit starts as the larger of the configured range and that range scaled by the
			// source pipe's multiplier, so a multiplier below 1 never shrinks it.
			pumpRange = Math.max(pumpRange, (int) (pumpRange * matTransport.propagationMultiplier));
		}

		while (!frontier.isEmpty()) {
			Pair<Integer, BlockPos> entry = frontier.remove(0);
			int distance = entry.getFirst();
			BlockPos currentPos = entry.getSecond();
			// A position can be queued more than once before it is visited, and this check drops
			// the later copies.
			if (!visited.add(currentPos)) continue;

			// Distance 0 is the source itself, so the start is never reported as the pump.
			if (distance > 0) {
				BlockState state = level.getBlockState(currentPos);
				if (state.getBlock() instanceof PumpBlock)
					return distance;
			}

			// A node at the limit is still checked for a pump but is not expanded further.
			if (distance >= pumpRange) continue;

			// Expand through pipe network
			FluidTransportBehaviour pipe = FluidPropagator.getPipe(level, currentPos);
			// A block without pipe behaviour ends the path here.
			if (pipe == null) continue;

			// A pipe with a larger multiplier raises the limit for the rest of the search. A run
			// of such pipes can therefore reach past the start's own limit.
			if (pipe instanceof MaterialPipeFluidTransportBehaviour matPipe) {
				int adjusted = (int) (AllConfigs.server().fluids.mechanicalPumpRange.get() * matPipe.propagationMultiplier);
				if (adjusted > pumpRange) pumpRange = adjusted;
			}

			BlockState currentState = level.getBlockState(currentPos);
			// Only the sides this pipe is connected on are followed.
			for (Direction dir : FluidPropagator.getPipeConnections(currentState, pipe)) {
				BlockPos next = currentPos.relative(dir);
				if (!visited.contains(next))
					frontier.add(Pair.of(distance + 1, next));
			}
		}
		return -1; // no pump found
	}

	@Override
	public Component getName() {
		return Component.translatable("create_more_fluid_tanks.display_source.pipe_flow");
	}
}
