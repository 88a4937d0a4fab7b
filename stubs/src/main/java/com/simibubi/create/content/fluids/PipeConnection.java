// Stand-in for Create's PipeConnection: the pressure on one side of a pipe, inbound and outbound.
package com.simibubi.create.content.fluids;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.Direction;

public class PipeConnection {
	public final Direction side;
	private final Couple<Float> pressure = Couple.create(0f, 0f);

	public PipeConnection(Direction side) {
		this.side = side;
	}

	public Couple<Float> getPressure() {
		return pressure;
	}

	public boolean hasPressure() {
		return pressure.getFirst() != 0 || pressure.getSecond() != 0;
	}

	public void addPressure(boolean inbound, float amount) {
		pressure.set(inbound, pressure.get(inbound) + amount);
	}
}
