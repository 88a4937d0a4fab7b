package com.velsavo.createmorefluidtanks.accessor;

/**
 * Accessor interface for a stored glass state value.
 */
public interface GlassStateAccessor {
	/**
	 * Gets the current glass state.
	 */
	int getGlassState();

	/**
	 * Sets the glass state.
	 */
	void setGlassState(int state);
}
