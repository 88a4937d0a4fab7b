// Stand-in for NeoForge's FluidType: a fluid's name key, light level and whether it rises.
package net.neoforged.neoforge.fluids;

import net.minecraft.network.chat.Component;

public class FluidType {
	private final String descriptionId;
	private final int lightLevel;
	private final boolean lighterThanAir;

	/**
	 * NeoForge reads these values from Properties and derives lighter-than-air from density.
	 */
	public FluidType(String descriptionId, int lightLevel, boolean lighterThanAir) {
		this.descriptionId = descriptionId;
		this.lightLevel = lightLevel;
		this.lighterThanAir = lighterThanAir;
	}

	public String getDescriptionId() { return descriptionId; }
	public int getLightLevel() { return lightLevel; }
	public int getLightLevel(FluidStack stack) { return lightLevel; }
	public boolean isLighterThanAir() { return lighterThanAir; }

	public Component getDescription(FluidStack stack) {
		return Component.translatable(descriptionId);
	}
}
