// Stand-in for Create's FluidTransportBehaviour: a pipe's connections on the sides fluid may flow toward,
// their pressure, and the rim drawn on each side.
package com.simibubi.create.content.fluids;

import java.util.EnumMap;
import java.util.Map;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

public abstract class FluidTransportBehaviour extends BlockEntityBehaviour {
	public static final BehaviourType<FluidTransportBehaviour> TYPE = new BehaviourType<>();

	public final Map<Direction, PipeConnection> interfaces = new EnumMap<>(Direction.class);

	public FluidTransportBehaviour(SmartBlockEntity be) {
		super(be);
	}

	public abstract boolean canHaveFlowToward(BlockState state, Direction direction);

	/** The connection on a side fluid may flow toward; none on the others. */
	public PipeConnection getConnection(Direction side) {
		if (!canHaveFlowToward(blockEntity.getBlockState(), side)) {
			interfaces.remove(side);
			return null;
		}
		return interfaces.computeIfAbsent(side, PipeConnection::new);
	}

	public void addPressure(Direction side, boolean inbound, float pressure) {
		PipeConnection connection = getConnection(side);
		if (connection != null)
			connection.addPressure(inbound, pressure);
	}

	/** No rim where nothing connects, a drain against a fluid container, a rim elsewhere. */
	public AttachmentTypes getRenderedRimAttachment(BlockAndTintGetter world, BlockPos pos, BlockState state, Direction direction) {
		if (!canHaveFlowToward(state, direction))
			return AttachmentTypes.NONE;
		if (FluidPropagator.hasFluidCapability(world, pos.relative(direction), direction.getOpposite()))
			return AttachmentTypes.DRAIN;
		return AttachmentTypes.RIM;
	}

	@Override
	public BehaviourType<?> getType() {
		return TYPE;
	}

	public enum AttachmentTypes {
		NONE,
		CONNECTION(ComponentPartials.CONNECTION),
		RIM(ComponentPartials.RIM_CONNECTOR, ComponentPartials.RIM),
		DRAIN(ComponentPartials.RIM_CONNECTOR, ComponentPartials.DRAIN);

		public final ComponentPartials[] partials;

		AttachmentTypes(ComponentPartials... partials) {
			this.partials = partials;
		}

		public enum ComponentPartials {
			CONNECTION, RIM_CONNECTOR, RIM, DRAIN;
		}
	}
}
