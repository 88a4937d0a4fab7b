package com.velsavo.createmorefluidtanks.blockEntity;

import com.simibubi.create.content.fluids.tank.BoilerData;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

/**
 * Create's boiler with a tier's heat multiplier: the heat gathered from the heaters under the tank is
 * scaled and rounded to the nearest level, e.g. four heaters give 7 at 1.75 and 2 at 0.4.
 */
public class ModBoilerData extends BoilerData {
    private final float heatMultiplier;

    public ModBoilerData(float heatMultiplier) {
        this.heatMultiplier = heatMultiplier;
    }

    @Override
    public boolean updateTemperature(FluidTankBlockEntity controller) {
        int previous = activeHeat;
        boolean changed = super.updateTemperature(controller);
        activeHeat = Math.round(activeHeat * heatMultiplier);
        return changed || activeHeat != previous;
    }
}
