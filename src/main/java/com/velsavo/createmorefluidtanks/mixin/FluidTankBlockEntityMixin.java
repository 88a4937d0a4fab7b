/*
 * Adds a glass state to Create's fluid tanks and uses it to switch the tank walls between windows
 * off, windows on and two extra glass shapes. Value 0 means windows off, 1 windows on, 2 the
 * MORE_GLASS shape and 3 the SUPER_GLASS shape. Each block entity holds a copy, but toggling,
 * saving and loading work on the controller's value. toggleWindows advances it, setWindows writes
 * the matching SHAPE onto the tank's shell blocks, read and write store it under GlassState, and
 * the extra-data hooks expose and merge it through Create's extra-data methods.
 */
package com.velsavo.createmorefluidtanks.mixin;

import com.velsavo.createmorefluidtanks.CreateMoreFluidTanks;
import com.velsavo.createmorefluidtanks.accessor.GlassStateAccessor;
import com.simibubi.create.content.fluids.tank.FluidTankBlock;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Implements;
import org.spongepowered.asm.mixin.Interface;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FluidTankBlockEntity.class)
@Implements(@Interface(iface = GlassStateAccessor.class, prefix = "cmft$"))
public class FluidTankBlockEntityMixin {

    @Shadow(remap = false) protected boolean window;

    /**
     * Starts at 1, the windows-on state, which is also the value restored in removeController.
     */
    @Unique private int cmft$glassState = 1;

    @Unique
    public int cmft$getGlassState() {
        return cmft$glassState;
    }

    @Unique
    public void cmft$setGlassState(int state) {
        cmft$glassState = state;
    }

    /**
     * Skips updateConnectivity() while connectivity updates are suppressed.
     */
    @Inject(method = "updateConnectivity", at = @At("HEAD"), cancellable = true, remap = false)
    private void suppressUpdateConnectivity(CallbackInfo ci) {
        // Cancelling at HEAD skips all of Create's connectivity recalculation for this call.
        if (CreateMoreFluidTanks.suppressConnectivityUpdates.get()) ci.cancel();
    }

    @Inject(method = "toggleWindows", at = @At("HEAD"), cancellable = true, remap = false)
    private void onToggleWindows(CallbackInfo ci) {
        // The state is cycled on the controller, so clicking any block of a multiblock tank
        // advances one shared value.
        FluidTankBlockEntity be = ((FluidTankBlockEntity)(Object) this).getControllerBE();
        if (be == null) return;

        FluidTankBlockEntityMixin mixin = (FluidTankBlockEntityMixin)(Object) be;
        // While the tank is an active boiler, this returns without cancelling, so Create's own
        // toggleWindows runs instead.
        if (be.boiler.isActive()) return;

        Block beBlock = be.getBlockState().getBlock();
        ResourceLocation beBlockId = BuiltInRegistries.BLOCK.getKey(beBlock);
        boolean isCopper = beBlockId.equals(ResourceLocation.fromNamespaceAndPath("create", "fluid_tank"));
        // Only Create's copper fluid tank reaches state 3; other tank blocks cycle through 0, 1
        // and 2.
        int maxStates = isCopper ? 4 : 3;
        // Example: a copper tank at 3 goes to (3+1)%4 = 0, windows off; a non-copper tank at 2
        // goes to (2+1)%3 = 0.
        int next = (mixin.cmft$glassState + 1) % maxStates;
        mixin.cmft$glassState = next;

        if (next == 2) {
            // The window flag is set directly instead of through setWindows; the shapes are
            // written by the loop below.
            mixin.window = true;
            be.setChanged();
            for (int y = 0; y < be.getHeight(); y++) {
                for (int x = 0; x < be.getWidth(); x++) {
                    for (int z = 0; z < be.getWidth(); z++) {
                        // When the tank is wider than 2, blocks strictly inside it on all three
                        // axes are skipped, so only the outer shell is rewritten; a 3x3x3 tank
                        // skips only its centre block.
                        if (be.getWidth() > 2 && x > 0 && x < be.getWidth() - 1 && z > 0 && z < be.getWidth() - 1 && y > 0 && y < be.getHeight() - 1) continue;
                        BlockPos p = be.getBlockPos().offset(x, y, z);
                        BlockState bs = be.getLevel().getBlockState(p);
                        if (FluidTankBlock.isTank(bs)) {
                            // Shape.valueOf throws if the MORE_GLASS constant is absent from the
                            // enum. UPDATE_ALL updates neighbours and sends the change to clients.
                            be.getLevel().setBlock(p, bs.setValue(FluidTankBlock.SHAPE, FluidTankBlock.Shape.valueOf("MORE_GLASS")), Block.UPDATE_ALL);
                        }
                    }
                }
            }
        } else if (next == 3) {
            mixin.window = true;
            be.setChanged();
            for (int y = 0; y < be.getHeight(); y++) {
                for (int x = 0; x < be.getWidth(); x++) {
                    for (int z = 0; z < be.getWidth(); z++) {
                        if (be.getWidth() > 2 && x > 0 && x < be.getWidth() - 1 && z > 0 && z < be.getWidth() - 1 && y > 0 && y < be.getHeight() - 1) continue;
                        BlockPos p = be.getBlockPos().offset(x, y, z);
                        BlockState bs = be.getLevel().getBlockState(p);
                        if (FluidTankBlock.isTank(bs)) {
                            be.getLevel().setBlock(p, bs.setValue(FluidTankBlock.SHAPE, FluidTankBlock.Shape.valueOf("SUPER_GLASS")), Block.UPDATE_ALL);
                        }
                    }
                }
            }
        } else {
            // States 0 and 1 are handed to setWindows, whose hook does not act on them, so
            // Create's own logic turns windows off for 0 and on for 1.
            be.setWindows(next != 0);
        }
        // Create's own toggle is skipped once the state has been advanced here.
        ci.cancel();
    }

    @Inject(method = "setWindows", at = @At("HEAD"), cancellable = true, remap = false)
    private void onSetWindows(boolean window, CallbackInfo ci) {
        // Only a window-on call is taken over in states 2 and 3; a window-off call, or states 0
        // and 1, fall through to Create's setWindows.
        if (cmft$glassState == 2 && window) {
            FluidTankBlockEntity self = (FluidTankBlockEntity)(Object) this;
            // With no level, or on a non-controller, this returns without cancelling and Create's
            // setWindows handles the call.
            if (self.getLevel() == null || !self.isController()) return;
            for (int y = 0; y < self.getHeight(); y++) {
                for (int x = 0; x < self.getWidth(); x++) {
                    for (int z = 0; z < self.getWidth(); z++) {
                        if (self.getWidth() > 2 && x > 0 && x < self.getWidth() - 1 && z > 0 && z < self.getWidth() - 1 && y > 0 && y < self.getHeight() - 1) continue;
                        BlockPos p = self.getBlockPos().offset(x, y, z);
                        BlockState bs = self.getLevel().getBlockState(p);
                        if (FluidTankBlock.isTank(bs)) {
                            self.getLevel().setBlock(p, bs.setValue(FluidTankBlock.SHAPE, FluidTankBlock.Shape.valueOf("MORE_GLASS")), Block.UPDATE_ALL);
                        }
                    }
                }
            }
            // Cancelled so Create's setWindows does not run after the MORE_GLASS shapes are set.
            ci.cancel();
        } else if (cmft$glassState == 3 && window) {
            FluidTankBlockEntity self = (FluidTankBlockEntity)(Object) this;
            if (self.getLevel() == null || !self.isController()) return;
            for (int y = 0; y < self.getHeight(); y++) {
                for (int x = 0; x < self.getWidth(); x++) {
                    for (int z = 0; z < self.getWidth(); z++) {
                        if (self.getWidth() > 2 && x > 0 && x < self.getWidth() - 1 && z > 0 && z < self.getWidth() - 1 && y > 0 && y < self.getHeight() - 1) continue;
                        BlockPos p = self.getBlockPos().offset(x, y, z);
                        BlockState bs = self.getLevel().getBlockState(p);
                        if (FluidTankBlock.isTank(bs)) {
                            self.getLevel().setBlock(p, bs.setValue(FluidTankBlock.SHAPE, FluidTankBlock.Shape.valueOf("SUPER_GLASS")), Block.UPDATE_ALL);
                        }
                    }
                }
            }
            ci.cancel();
        }
    }

    @Inject(method = "read", at = @At("TAIL"), remap = false)
    private void onRead(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket, CallbackInfo ci) {
        // Only controllers restore the state; without a GlassState key the current value stays, by
        // default 1.
        if (((FluidTankBlockEntity)(Object) this).isController() && compound.contains("GlassState")) {
            cmft$glassState = compound.getInt("GlassState");
        }
    }

    @Inject(method = "write", at = @At("TAIL"), remap = false)
    private void onWrite(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket, CallbackInfo ci) {
        if (((FluidTankBlockEntity)(Object) this).isController()) {
            // Non-controllers write nothing, matching read, which only restores the value on
            // controllers.
            compound.putInt("GlassState", cmft$glassState);
        }
    }

    @Inject(method = "writeSafe", at = @At("TAIL"), remap = false)
    private void onWriteSafe(CompoundTag compound, HolderLookup.Provider registries, CallbackInfo ci) {
        // writeSafe stores the same key, so that form of the saved data also keeps the glass
        // state.
        if (((FluidTankBlockEntity)(Object) this).isController()) {
            compound.putInt("GlassState", cmft$glassState);
        }
    }

    @Inject(method = "removeController", at = @At("HEAD"), remap = false)
    private void onRemoveController(boolean keepFluids, CallbackInfo ci) {
        // Runs at HEAD, so the state is back to 1 before the body of Create's removeController
        // runs.
        cmft$glassState = 1;
    }

    /**
     * Exposes the glass state as the tank's extra data.
     */
    @Inject(method = "getExtraData", at = @At("HEAD"), remap = false, cancellable = true)
    private void onGetExtraData(CallbackInfoReturnable<Object> cir) {
        // Returned for every tank block, controller or not, in place of Create's own extra data.
        cir.setReturnValue(cmft$glassState);
    }

    /**
     * Merges incoming glass state by keeping the higher of the two values.
     */
    @Inject(method = "modifyExtraData", at = @At("HEAD"), remap = false, cancellable = true)
    private void onModifyExtraData(Object data, CallbackInfoReturnable<Object> cir) {
        if (data instanceof Integer d) {
            // Keeps the larger value, so merging a tank in state 1 with one in state 3 gives 3;
            // data that is not an Integer falls through to Create's method.
            cmft$glassState = Math.max(cmft$glassState, d);
            cir.setReturnValue(cmft$glassState);
        }
    }

    @Inject(method = "setExtraData", at = @At("HEAD"), remap = false, cancellable = true)
    private void onSetExtraData(Object data, CallbackInfo ci) {
        if (data instanceof Integer d) {
            // Any nonzero state turns the window flag on and 0 turns it off; data that is not an
            // Integer is left to Create's method.
            cmft$glassState = d;
            this.window = d != 0;
            ci.cancel();
        }
    }
}
