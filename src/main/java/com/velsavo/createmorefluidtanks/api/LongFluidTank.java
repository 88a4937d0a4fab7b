package com.velsavo.createmorefluidtanks.api;

/**
 * Interface for classes that track a fluid tank's capacity and amount as longs.
 */
public interface LongFluidTank {
    /**
     * Gets the actual capacity.
     */
    long getActualCapacity();

    /**
     * Sets the actual capacity.
     */
    void setActualCapacity(long capacity);

    /**
     * Gets the actual fluid amount as a long.
     */
    long getActualAmount();
}
