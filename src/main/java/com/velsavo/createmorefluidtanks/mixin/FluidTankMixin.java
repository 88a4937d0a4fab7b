package com.velsavo.createmorefluidtanks.mixin;

import com.velsavo.createmorefluidtanks.api.LongFluidAmount;
import com.velsavo.createmorefluidtanks.api.LongFluidTank;

import java.util.function.Predicate;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gives every FluidTank a long capacity and fills it by the held stack's long amount, so a tank takes
 * fluid past Integer.MAX_VALUE. The int getters stay clamped to Integer.MAX_VALUE.
 */
@Mixin(value = FluidTank.class, remap = false)
public abstract class FluidTankMixin implements LongFluidTank {

    @Shadow protected FluidStack fluid;
    @Shadow protected int capacity;

    @Shadow public abstract boolean isFluidValid(FluidStack stack);

    @Shadow protected abstract void onContentsChanged();

    @Unique private long cmft_capacity;

    @Inject(method = "<init>(ILjava/util/function/Predicate;)V", at = @At("TAIL"))
    private void cmft_onConstruct(int capacity, Predicate<FluidStack> validator, CallbackInfo ci) {
        cmft_capacity = capacity;
    }

    @Inject(method = "setCapacity", at = @At("TAIL"))
    private void cmft_onSetCapacity(int capacity, CallbackInfoReturnable<FluidTank> cir) {
        // An int capacity set the usual way replaces the long one.
        cmft_capacity = capacity;
    }

    @Override
    public long getActualCapacity() {
        return cmft_capacity;
    }

    @Override
    public void setActualCapacity(long capacity) {
        cmft_capacity = capacity;
        this.capacity = (int) Math.min(capacity, Integer.MAX_VALUE);
    }

    @Override
    public long getActualAmount() {
        return fluid.isEmpty() ? 0 : ((LongFluidAmount) (Object) fluid).getActualAmount();
    }

    /**
     * @author velsavo
     * @reason The space left is the long capacity less the long amount.
     */
    @Overwrite
    public int getSpace() {
        return (int) Math.min(Math.max(0, cmft_capacity - getActualAmount()), Integer.MAX_VALUE);
    }

    /**
     * @author velsavo
     * @reason Fills against the long capacity and amount instead of the int ones.
     */
    @Overwrite
    public int fill(FluidStack resource, IFluidHandler.FluidAction action) {
        if (resource.isEmpty() || !isFluidValid(resource))
            return 0;
        if (!fluid.isEmpty() && !FluidStack.isSameFluidSameComponents(fluid, resource))
            return 0;
        int filled = (int) Math.min(resource.getAmount(), Math.max(0, cmft_capacity - getActualAmount()));
        if (filled <= 0 || action.simulate())
            return filled;
        if (fluid.isEmpty())
            fluid = resource.copyWithAmount(filled);
        else
            fluid.grow(filled);
        onContentsChanged();
        return filled;
    }

    @Inject(method = "writeToNBT", at = @At("TAIL"))
    private void cmft_onWrite(HolderLookup.Provider lookupProvider, CompoundTag nbt, CallbackInfoReturnable<CompoundTag> cir) {
        // The saved stack holds at most Integer.MAX_VALUE, so the long amount is saved beside it.
        if (!fluid.isEmpty())
            nbt.putLong("ActualAmount", getActualAmount());
    }

    @Inject(method = "readFromNBT", at = @At("TAIL"))
    private void cmft_onRead(HolderLookup.Provider lookupProvider, CompoundTag nbt, CallbackInfoReturnable<FluidTank> cir) {
        if (nbt.contains("ActualAmount") && !fluid.isEmpty())
            ((LongFluidAmount) (Object) fluid).setActualAmount(nbt.getLong("ActualAmount"));
    }
}
