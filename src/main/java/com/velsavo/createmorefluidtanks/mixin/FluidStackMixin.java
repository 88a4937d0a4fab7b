/*
 * Gives each FluidStack a long amount, cmft_amount, alongside its int amount field, and rewrites
 * the stack's amount methods to work on the long value first and then mirror it into the int
 * field, capped at Integer.MAX_VALUE. The constructor hook seeds the long from the int, so each
 * stack starts with both in step. getAmount, isEmpty, limitSize, split and matches then judge by
 * the long. Through the LongFluidAmount interface, other code reads or sets the full long amount,
 * and copyAndClear carries it onto its copy.
 */
package com.velsavo.createmorefluidtanks.mixin;

import com.velsavo.createmorefluidtanks.api.LongFluidAmount;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

import org.spongepowered.asm.mixin.Implements;
import org.spongepowered.asm.mixin.Interface;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Overwrite-based mixin for FluidStack to support long amounts.
 */
@Mixin(value = FluidStack.class, remap = false)
@Implements(@Interface(iface = LongFluidAmount.class, prefix = "cmft$"))
public abstract class FluidStackMixin {

    // Original int field
    @Shadow private int amount;
    @Shadow private Fluid fluid;

    // Long-capable storage
    @Unique private long cmft_amount;

    @Inject(method = "<init>*", at = @At("TAIL"))
    private void onConstruct(CallbackInfo ci) {
        // Runs after each constructor, so the long starts equal to whatever int amount the
        // constructor stored.
        cmft_amount = this.amount;
    }

    // --- Overwritten methods ---

    @Overwrite
    public int getAmount() {
        // Negative long amounts read as 0 and amounts past the int range read as
        // Integer.MAX_VALUE; for example 3,000,000,000 returns 2,147,483,647.
        return cmft_amount <= 0 ? 0 : (int) Math.min(cmft_amount, Integer.MAX_VALUE);
    }

    @Overwrite
    public void setAmount(int amount) {
        this.cmft_amount = amount;
        this.amount = Math.min(amount, Integer.MAX_VALUE);
    }

    @Overwrite
    public void grow(int addedAmount) {
        this.cmft_amount += addedAmount;
        // The long may grow past the int range; the int mirror then stops at Integer.MAX_VALUE
        // instead of wrapping.
        this.amount = (int) Math.min(this.cmft_amount, Integer.MAX_VALUE);
    }

    @Overwrite
    public void shrink(int removedAmount) {
        this.cmft_amount -= removedAmount;
        // The long may drop below zero after a large removal while the int mirror stays in
        // 0..Integer.MAX_VALUE; isEmpty then reports true because it checks the long.
        this.amount = (int) Math.max(0L, Math.min(this.cmft_amount, Integer.MAX_VALUE));
    }

    @Overwrite
    public boolean isEmpty() {
        return FluidStack.EMPTY == (Object) this || fluid == Fluids.EMPTY || this.cmft_amount <= 0;
    }

    @Overwrite
    public FluidStack split(int amount) {
        // The split is capped by the long amount: with 500 held and 1000 asked, 500 go to the new
        // stack and this one falls to 0.
        int splitAmount = (int) Math.min(amount, this.cmft_amount);
        FluidStack splitStack = this.copyWithAmount(splitAmount);
        this.shrink(splitAmount);
        return splitStack;
    }

    @Overwrite
    public FluidStack copyWithAmount(int amount) {
        // An empty stack or a zero amount gives EMPTY, so EMPTY itself is never given an amount.
        if (((FluidStack)(Object) this).isEmpty() || amount == 0)
            return FluidStack.EMPTY;
        FluidStack copy = ((FluidStack)(Object) this).copy();
        copy.setAmount(amount);
        return copy;
    }

    @Overwrite
    public void limitSize(int amount) {
        // Compares the long amount, so a stack holding more than Integer.MAX_VALUE is still cut
        // down to the limit.
        if (!((FluidStack)(Object) this).isEmpty() && this.cmft_amount > amount) {
            this.setAmount(amount);
        }
    }

    @Overwrite
    public static boolean matches(FluidStack a, FluidStack b) {
        if (a == b)
            return true;
        if (a.isEmpty() || b.isEmpty())
            return a.isEmpty() && b.isEmpty();

        // Compare actual amounts
        long amountA = a.isEmpty() ? 0L : ((LongFluidAmount)(Object) a).getActualAmount();
        // Amounts are compared as longs, so stacks that differ only beyond the int range do not
        // match.
        long amountB = b.isEmpty() ? 0L : ((LongFluidAmount)(Object) b).getActualAmount();
        if (amountA != amountB)
            return false;

        return FluidStack.isSameFluidSameComponents(a, b);
    }

    @Overwrite
    public FluidStack copyAndClear() {
        FluidStack copy = ((FluidStack)(Object) this).copy();
        // copy() carries the int amount only, so the long amount is set on it too.
        if (!copy.isEmpty())
            ((LongFluidAmount)(Object) copy).setActualAmount(cmft_amount);
        cmft_amount = 0;
        amount = 0;
        return copy;
    }

    // --- LongFluidAmount interface implementation ---

    public long cmft$getActualAmount() {
        return cmft_amount;
    }

    public void cmft$setActualAmount(long amount) {
        // The long is stored as given and the int field gets the same value capped at
        // Integer.MAX_VALUE.
        this.cmft_amount = amount;
        this.amount = (int) Math.min(amount, Integer.MAX_VALUE);
    }
}
