// Stand-in for Create's boiler display source: shows the status line of the tank's boiler.
package com.simibubi.create.content.redstone.displayLink.source;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class BoilerDisplaySource extends DisplaySource {
	@Override
	public List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats) {
		// The display's size in stats goes unused here, while Create's source shortens the boiler
		// status to fit small displays.
		if (!(context.getSourceBlockEntity() instanceof FluidTankBlockEntity tank) || tank.getControllerBE() == null)
			return EMPTY;
		FluidTankBlockEntity controller = tank.getControllerBE();
		List<Component> lines = new ArrayList<>();
		if (!controller.boiler.addToGoggleTooltip(lines, false, controller.getTotalTankSize()))
			return EMPTY;
		List<MutableComponent> text = new ArrayList<>();
		for (Component line : lines)
			text.add(line.copy());
		return text;
	}
}
