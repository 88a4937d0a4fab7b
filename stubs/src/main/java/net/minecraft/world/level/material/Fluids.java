// Stand-in for Minecraft's Fluids: empty, water and lava, lava glowing at light level 15.
package net.minecraft.world.level.material;

import net.neoforged.neoforge.fluids.FluidType;

public class Fluids {
	public static final Fluid EMPTY = new Fluid(new FluidType("block.minecraft.air", 0, false));
	public static final Fluid WATER = new Fluid(new FluidType("block.minecraft.water", 0, false));
	public static final Fluid LAVA = new Fluid(new FluidType("block.minecraft.lava", 15, false));
}
