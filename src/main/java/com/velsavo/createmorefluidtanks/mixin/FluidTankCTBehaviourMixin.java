/*
 * Redirects Create's connected-texture lookup for fluid tanks so that blocks whose SHAPE is
 * MORE_GLASS or SUPER_GLASS use sprite shifts stored on this behaviour. Each of the two shapes has
 * three shifts: one for side faces, one for top and bottom faces, and an inner one chosen when the
 * sprite passed in is that inner shift's original sprite. While a shape's side shift is null, and
 * for every other shape, Create's getShift runs unchanged.
 */
package com.velsavo.createmorefluidtanks.mixin;

import com.simibubi.create.content.fluids.tank.FluidTankBlock;
import com.simibubi.create.content.fluids.tank.FluidTankCTBehaviour;
import com.simibubi.create.foundation.block.connected.CTSpriteShiftEntry;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Inject into getShift() to return our custom sprite shifts for
 * MORE_GLASS and SUPER_GLASS shapes.
 */
@Mixin(FluidTankCTBehaviour.class)
public class FluidTankCTBehaviourMixin {

    /**
     * Side-face shift for MORE_GLASS; while it is null the whole MORE_GLASS branch is skipped.
     */
    @Unique private CTSpriteShiftEntry cmft$moreGlassShift;
    @Unique private CTSpriteShiftEntry cmft$moreGlassTopShift;
    @Unique private CTSpriteShiftEntry cmft$moreGlassInnerShift;
    @Unique private CTSpriteShiftEntry cmft$superGlassShift;
    @Unique private CTSpriteShiftEntry cmft$superGlassTopShift;
    @Unique private CTSpriteShiftEntry cmft$superGlassInnerShift;

    @Inject(method = "getShift(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/core/Direction;Lnet/minecraft/client/renderer/texture/TextureAtlasSprite;)Lcom/simibubi/create/foundation/block/connected/CTSpriteShiftEntry;",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void cmft$handleMoreGlass(BlockState state, Direction direction, TextureAtlasSprite sprite, CallbackInfoReturnable<CTSpriteShiftEntry> cir) {
        // Block states without the SHAPE property go straight to Create's lookup.
        if (state.hasProperty(FluidTankBlock.SHAPE)) {
            // Shapes are matched by their name string, not by enum constant.
            String shapeName = state.getValue(FluidTankBlock.SHAPE).name();
            if ("MORE_GLASS".equals(shapeName) && cmft$moreGlassShift != null) {
                if (direction.getAxis() == Direction.Axis.Y) {
                    // An identity comparison: only the exact sprite object held as the inner
                    // shift's original picks the inner shift, and a null sprite takes the top
                    // shift.
                    if (sprite != null && sprite == cmft$moreGlassInnerShift.getOriginal()) {
                        cir.setReturnValue(cmft$moreGlassInnerShift);
                    } else {
                        cir.setReturnValue(cmft$moreGlassTopShift);
                    }
                } else {
                    // Faces on the X or Z axis take the side shift.
                    cir.setReturnValue(cmft$moreGlassShift);
                }
            } else if ("SUPER_GLASS".equals(shapeName) && cmft$superGlassShift != null) {
                if (direction.getAxis() == Direction.Axis.Y) {
                    if (sprite != null && sprite == cmft$superGlassInnerShift.getOriginal()) {
                        cir.setReturnValue(cmft$superGlassInnerShift);
                    } else {
                        cir.setReturnValue(cmft$superGlassTopShift);
                    }
                } else {
                    cir.setReturnValue(cmft$superGlassShift);
                }
            }
        }
    }

    /**
     * Sets custom sprite shift references for MORE_GLASS shape.
     */
    @Unique
    public void cmft$setMoreGlassShifts(CTSpriteShiftEntry mgShift, CTSpriteShiftEntry mgTopShift, CTSpriteShiftEntry mgInnerShift) {
        // The three references are replaced together; passing null as the first one turns
        // MORE_GLASS handling off again.
        this.cmft$moreGlassShift = mgShift;
        this.cmft$moreGlassTopShift = mgTopShift;
        this.cmft$moreGlassInnerShift = mgInnerShift;
    }

    /**
     * Sets custom sprite shift references for SUPER_GLASS shape.
     */
    @Unique
    public void cmft$setSuperGlassShifts(CTSpriteShiftEntry sgShift, CTSpriteShiftEntry sgTopShift, CTSpriteShiftEntry sgInnerShift) {
        // As for MORE_GLASS, a null first argument turns the SUPER_GLASS branch off.
        this.cmft$superGlassShift = sgShift;
        this.cmft$superGlassTopShift = sgTopShift;
        this.cmft$superGlassInnerShift = sgInnerShift;
    }
}
