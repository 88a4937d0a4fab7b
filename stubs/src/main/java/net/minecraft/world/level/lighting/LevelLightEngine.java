// Stand-in for Minecraft's LevelLightEngine: records the positions asked to be relit.
package net.minecraft.world.level.lighting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

public class LevelLightEngine {
	public final List<BlockPos> checked = new ArrayList<>();

	public void checkBlock(BlockPos pos) {
		checked.add(pos);
	}
}
