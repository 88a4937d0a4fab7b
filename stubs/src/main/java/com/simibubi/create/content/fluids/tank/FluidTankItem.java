// Stand-in for Create's FluidTankItem: placed on the top or bottom of a wider tank, it also fills the
// rest of that layer so the tank grows by a whole layer.
package com.simibubi.create.content.fluids.tank;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class FluidTankItem extends BlockItem {
	public FluidTankItem(Block block, Properties properties) {
		super(block, properties);
	}

	@Override
	public InteractionResult place(BlockPlaceContext context) {
		InteractionResult result = super.place(context);
		if (result == InteractionResult.SUCCESS)
			tryMultiPlace(context);
		return result;
	}

	private void tryMultiPlace(BlockPlaceContext context) {
		Direction face = context.getClickedFace();
		if (face.getAxis() != Direction.Axis.Y)
			return;
		Level level = context.getLevel();
		BlockPos placed = context.getClickedPos();
		if (!(level.getBlockEntity(placed.relative(face.getOpposite())) instanceof FluidTankBlockEntity clicked)
				|| !level.getBlockState(clicked.getBlockPos()).is(getBlock()))
			return;
		FluidTankBlockEntity controller = clicked.getControllerBE();
		if (controller == null || controller.width == 1
				|| controller.height >= controller.getMaxLength(Direction.Axis.Y, controller.width))
			return;
		BlockPos corner = controller.getBlockPos();
		// Fills each air spot of the layer straight away and takes no items from the stack, unlike
		// Create, which skips a sneaking player, needs enough tanks in the stack and places each
		// one through the item.
		for (BlockPos pos : FluidTankBlockEntity.box(new BlockPos(corner.getX(), placed.getY(), corner.getZ()), controller.width, 1))
			if (!pos.equals(placed) && level.getBlockState(pos).isAir())
				level.setBlock(pos, getBlock().defaultBlockState(), 11);
	}
}
