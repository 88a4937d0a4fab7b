// Stand-in for Create's FluidTankBlock: the tank block with its window shapes; placing one joins it to
// the tanks beside it, removing one splits its tank, the wrench toggles windows.
package com.simibubi.create.content.fluids.tank;

import com.simibubi.create.Create;

import net.createmod.catnip.lang.Lang;
import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class FluidTankBlock extends Block implements EntityBlock {
	public static final EnumProperty<Shape> SHAPE = EnumProperty.create("shape", Shape.class);

	protected FluidTankBlock(Properties properties, boolean creative) {
		super(properties);
		// The creative flag is ignored, and getBlockEntityType always gives the regular type.
		// Create's block gives a creative tank its own block entity type.
		registerDefaultState(defaultBlockState().setValue(SHAPE, Shape.WINDOW));
	}

	public static FluidTankBlock regular(Properties properties) {
		return new FluidTankBlock(properties, false);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		// Only SHAPE is declared. Create's tank block also has TOP and BOTTOM properties that mark
		// a block at the top or bottom of its tank.
		builder.add(SHAPE);
	}

	public static boolean isTank(BlockState state) {
		return state.getBlock() instanceof FluidTankBlock;
	}

	public BlockEntityType<? extends FluidTankBlockEntity> getBlockEntityType() {
		return Create.FLUID_TANK_BE.get();
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return getBlockEntityType().create(pos, state);
	}

	@Override
	public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		if (oldState.getBlock() == state.getBlock() || movedByPiston)
			return;
		if (level.getBlockEntity(pos) instanceof FluidTankBlockEntity be)
			be.updateConnectivity();
	}

	@Override
	public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
		if (newState.is(state.getBlock()))
			return;
		if (!(level.getBlockEntity(pos) instanceof FluidTankBlockEntity be)) {
			super.onRemove(state, level, pos, newState, movedByPiston);
			return;
		}
		FluidTankBlockEntity controller = be.getControllerBE();
		level.removeBlockEntity(pos);
		if (controller != null)
			FluidTankBlockEntity.splitAfterRemoval(controller, pos);
	}

	@Override
	public void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
		if (level.getBlockEntity(pos) instanceof FluidTankBlockEntity be && be.getControllerBE() != null)
			be.getControllerBE().updateBoilerState();
	}

	public InteractionResult onWrenched(BlockState state, UseOnContext context) {
		if (context.getLevel().getBlockEntity(context.getClickedPos()) instanceof FluidTankBlockEntity be)
			be.toggleWindows();
		return InteractionResult.SUCCESS;
	}

	/** A tank block lights up with its fluid while its tank has windows. */
	@Override
	public int getLightEmission(BlockState state, BlockGetter world, BlockPos pos) {
		if (!(world.getBlockEntity(pos) instanceof FluidTankBlockEntity be))
			return 0;
		FluidTankBlockEntity controller = be.getControllerBE();
		return controller == null || !controller.window ? 0 : be.luminosity;
	}

	public enum Shape implements StringRepresentable {
		PLAIN, WINDOW, WINDOW_NW, WINDOW_SW, WINDOW_NE, WINDOW_SE;

		@Override
		public String getSerializedName() {
			return Lang.asId(name());
		}
	}
}
