// Stand-in for Minecraft's BlockPlaceContext: places against the clicked face unless the clicked block is air.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

public class BlockPlaceContext extends UseOnContext {
	private final BlockPos relativePos;
	private final boolean replaceClicked;

	public BlockPlaceContext(UseOnContext context) {
		super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
		// Only air counts as replaceable here, while Minecraft asks the clicked state whether it
		// can be replaced.
		this.replaceClicked = context.getLevel().getBlockState(context.getHitResult().getBlockPos()).is(Blocks.AIR);
		this.relativePos = context.getHitResult().getBlockPos().relative(context.getClickedFace());
	}

	@Override
	public BlockPos getClickedPos() {
		return replaceClicked ? super.getClickedPos() : relativePos;
	}

	public boolean canPlace() {
		return getLevel().getBlockState(getClickedPos()).is(Blocks.AIR);
	}
}
