package com.velsavo.createmorefluidtanks.api;

/**
 * Interface for classes that track a fluid amount as a long.
 */
public interface LongFluidAmount {
    /**
     * Gets the actual amount.
     */
    long getActualAmount();

    /**
     * Sets the actual amount.
     */
    void setActualAmount(long actualAmount);
}
