// Stand-in for Create's fluid config: pump range 16, tank capacity 8 buckets a block, tank height 32.
package com.simibubi.create.infrastructure.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class CFluids {
	private final ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
	public final ModConfigSpec.IntValue fluidTankCapacity = builder.defineInRange("fluidTankCapacity", 8, 1, Integer.MAX_VALUE);
	public final ModConfigSpec.IntValue fluidTankMaxHeight = builder.defineInRange("fluidTankMaxHeight", 32, 1, Integer.MAX_VALUE);
	public final ModConfigSpec.IntValue mechanicalPumpRange = builder.defineInRange("mechanicalPumpRange", 16, 1, Integer.MAX_VALUE);
}
