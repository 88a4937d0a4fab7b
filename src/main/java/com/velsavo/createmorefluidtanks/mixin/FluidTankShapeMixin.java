/*
 * Appends two constants to Create's tank shape enum right after the enum's static initializer
 * runs. It copies the values array into a list and builds each new constant through the enum's own
 * constructor. It then writes the longer array back, so `values()` and anything built from it
 * afterwards also lists the two new shapes, after the existing ones.
 */
package com.velsavo.createmorefluidtanks.mixin;

import com.simibubi.create.content.fluids.tank.FluidTankBlock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the MORE_GLASS and SUPER_GLASS tank shapes (serialized as more_glass and super_glass), so that
 * FluidTankBlock.SHAPE, built from the enum's values, allows them.
 */
@Mixin(value = FluidTankBlock.Shape.class, remap = false)
public abstract class FluidTankShapeMixin {

    @Shadow @Final @Mutable private static FluidTankBlock.Shape[] $VALUES;

    /**
     * Mixin replaces this body with a call to the enum's private constructor, so the throw is
     * never reached.
     */
    @Invoker("<init>")
    private static FluidTankBlock.Shape cmft$newShape(String name, int ordinal) {
        throw new AssertionError();
    }

    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void cmft$addGlassShapes(CallbackInfo ci) {
        List<FluidTankBlock.Shape> shapes = new ArrayList<>(Arrays.asList($VALUES));
        // Each ordinal is the list size before the add, so the new constants continue the existing
        // numbering: with n shapes already, MORE_GLASS gets n and SUPER_GLASS gets n + 1.
        shapes.add(cmft$newShape("MORE_GLASS", shapes.size()));
        shapes.add(cmft$newShape("SUPER_GLASS", shapes.size()));
        $VALUES = shapes.toArray(new FluidTankBlock.Shape[0]);
    }
}
