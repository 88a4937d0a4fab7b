package com.velsavo.createmorefluidtanks.mixin;

import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads a tank block's light level and its window flag.
 */
@Mixin(value = FluidTankBlockEntity.class, remap = false)
public interface TankFieldAccessor {
    @Accessor("luminosity")
    int getLuminosity();

    @Accessor("window")
    boolean getWindow();
}
