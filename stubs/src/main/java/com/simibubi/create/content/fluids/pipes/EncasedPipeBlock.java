// Stand-in for Create's EncasedPipeBlock: a pipe inside a casing, open or closed on each side.
package com.simibubi.create.content.fluids.pipes;

import net.minecraft.world.level.block.PipeBlock;

public class EncasedPipeBlock extends PipeBlock {
	public EncasedPipeBlock(Properties properties) {
		super(properties);
	}
}
