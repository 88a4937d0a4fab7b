// Stand-in for Create's BlazeBurnerBlock: a heater under a boiler.
package com.simibubi.create.content.processing.burner;

import net.minecraft.world.level.block.Block;

public class BlazeBurnerBlock extends Block {
	public BlazeBurnerBlock(Properties properties) {
		super(properties);
	}
}
