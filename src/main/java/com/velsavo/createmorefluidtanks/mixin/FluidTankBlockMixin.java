package com.velsavo.createmorefluidtanks.mixin;

import com.simibubi.create.content.fluids.tank.FluidTankBlock;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FluidTankBlock.class)
public class FluidTankBlockMixin {

    /**
     * Light emission of tank blocks:
     * <p>
     * - 0 luminosity: never emits light (emission = 0)
     * - Controller: emits light equal to luminosity if windows are on
     * - Non-controller with PLAIN shape: never emits light
     * - Non-controller with any other shape: emits light equal to luminosity
     */
    @Inject(method = "getLightEmission",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void cmftLightEmission(BlockState state, BlockGetter world, BlockPos pos, CallbackInfoReturnable<Integer> cir) {
        BlockEntity be = world.getBlockEntity(pos);
        // Without a tank block entity that has a level, Create's own light emission is used.
        if (!(be instanceof FluidTankBlockEntity tankBE) || !tankBE.hasLevel())
            return;

        int lum = ((TankFieldAccessor) tankBE).getLuminosity();

        // No luminosity configured: never emit light
        if (lum <= 0) {
            cir.setReturnValue(0);
            return;
        }

        // Controller: light follows windows and luminosity
        if (tankBE.isController()) {
            // A controller goes by its window flag alone, regardless of its block shape.
            cir.setReturnValue(((TankFieldAccessor) tankBE).getWindow() ? lum : 0);
            return;
        }

        // Non-controller: check shape
        FluidTankBlock.Shape shape = state.getValue(FluidTankBlock.SHAPE);

        // Plain shape: no light
        if (shape == FluidTankBlock.Shape.PLAIN) {
            cir.setReturnValue(0);
            return;
        }

        // Any other shape: emit light
        cir.setReturnValue(lum);
    }
}
