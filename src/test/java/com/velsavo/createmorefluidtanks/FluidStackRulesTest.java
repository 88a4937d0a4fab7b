/*
 * Reads each stack's long amount through the LongFluidAmount view with `actual`. `water` builds
 * water stacks whose long amount can exceed an int. Each check then compares the long amount
 * against the clamped int `getAmount`.
 */
package com.velsavo.createmorefluidtanks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsavo.createmorefluidtanks.api.LongFluidAmount;

import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

/** The long amount rules FluidStackMixin gives every FluidStack. */
class FluidStackRulesTest {
    private static long actual(FluidStack stack) {
        return ((LongFluidAmount) (Object) stack).getActualAmount();
    }

    private static FluidStack water(long amount) {
        // The stack starts at 1 mB and the long setter then replaces that amount, so
        // `water(3_000_000_000L)` holds more than an int can.
        FluidStack stack = new FluidStack(Fluids.WATER, 1);
        ((LongFluidAmount) (Object) stack).setActualAmount(amount);
        return stack;
    }

    @Test
    void growAndShrinkPastIntKeepTheLongAmountAndClampTheInt() {
        FluidStack stack = new FluidStack(Fluids.WATER, Integer.MAX_VALUE);
        stack.grow(Integer.MAX_VALUE);
        // Growing MAX_VALUE by MAX_VALUE gives 4,294,967,294 in the long amount, while the int
        // getter stays at MAX_VALUE.
        assertEquals(2L * Integer.MAX_VALUE, actual(stack));
        assertEquals(Integer.MAX_VALUE, stack.getAmount());
        stack.shrink(Integer.MAX_VALUE);
        stack.shrink(Integer.MAX_VALUE);
        stack.shrink(5);
        // Two shrinks of MAX_VALUE bring the amount to 0, and the last shrink of 5 leaves -5. The
        // long amount keeps the negative value, while the int reads 0 and the stack counts as
        // empty.
        assertEquals(-5, actual(stack));
        assertEquals(0, stack.getAmount());
        assertTrue(stack.isEmpty());
    }

    @Test
    void splitTakesNoMoreThanTheStackHolds() {
        FluidStack stack = water(300);
        FluidStack split = stack.split(1000);
        // Asking for 1000 from 300 yields only 300 and empties the source.
        assertEquals(300, split.getAmount());
        assertTrue(stack.isEmpty());
        FluidStack large = water(3_000_000_000L);
        assertEquals(1000, large.split(1000).getAmount());
        // 3,000,000,000 less the 1000 split off leaves 2,999,999,000.
        assertEquals(2_999_999_000L, actual(large));
    }

    @Test
    void matchesComparesLongAmounts() {
        // Both amounts would clamp to the same int, so only a long comparison tells them apart.
        assertFalse(FluidStack.matches(water(3_000_000_000L), water(4_000_000_000L)));
        assertTrue(FluidStack.matches(water(3_000_000_000L), water(3_000_000_000L)));
        assertFalse(FluidStack.matches(water(10), new FluidStack(Fluids.LAVA, 10)));
        // Two empty stacks match even though one names water.
        assertTrue(FluidStack.matches(FluidStack.EMPTY, new FluidStack(Fluids.WATER, 0)));
    }

    @Test
    void copyAndClearKeepsTheOldAmountInTheCopy() {
        FluidStack stack = water(500);
        FluidStack copy = stack.copyAndClear();
        assertEquals(500, copy.getAmount());
        assertTrue(stack.isEmpty());
        assertEquals(0, actual(stack));
        FluidStack large = water(3_000_000_000L);
        // The copy carries the full long amount, not the clamped int.
        assertEquals(3_000_000_000L, actual(large.copyAndClear()));
        assertTrue(large.isEmpty());
    }

    @Test
    void isEmptyFollowsTheFluidAndTheLongAmount() {
        assertTrue(FluidStack.EMPTY.isEmpty());
        // A stack of the empty fluid is empty whatever its amount.
        assertTrue(new FluidStack(Fluids.EMPTY, 100).isEmpty());
        assertFalse(water(3_000_000_000L).isEmpty());
        assertTrue(FluidStack.EMPTY.copyWithAmount(500).isEmpty());
        assertEquals(0, FluidStack.EMPTY.getAmount());
        FluidStack limited = water(3_000_000_000L);
        limited.limitSize(1000);
        // `limitSize` lowers the long amount itself to the limit.
        assertEquals(1000, actual(limited));
    }
}
