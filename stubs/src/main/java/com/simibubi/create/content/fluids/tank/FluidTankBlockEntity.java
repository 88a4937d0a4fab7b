// Stand-in for Create's FluidTankBlockEntity: a part of a multiblock tank whose controller (its lowest
// north-west block) holds the fluid, the size, the windows and the boiler. Placing or removing tank
// blocks re-forms the largest square-footprint tanks of the same block within getMaxWidth and
// getMaxLength, handing the old controllers' fluid and extra data to the new ones.
package com.simibubi.create.content.fluids.tank;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import com.simibubi.create.content.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.fluid.SmartFluidTank;
import com.simibubi.create.foundation.utility.CreateLang;
import com.simibubi.create.infrastructure.config.AllConfigs;

import net.createmod.catnip.animation.LerpedFloat;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class FluidTankBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {
	private static final int MAX_SIZE = 3;

	protected SmartFluidTank tankInventory;
	protected BlockPos controller;
	protected boolean window = true;
	protected int luminosity;
	protected int width = 1;
	protected int height = 1;
	/**
	 * Set by applyFluidTankSize but never read or sent in this stub. Create writes it into client
	 * packets so the drawn fluid level jumps instead of easing.
	 */
	protected boolean forceFluidLevelUpdate;
	public BoilerData boiler;
	/**
	 * Nothing here creates or chases this level, so it stays null unless setFluidLevel is called.
	 * Create's read builds it from the fill state when a client packet arrives.
	 */
	private LerpedFloat fluidLevel;

	public FluidTankBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
		tankInventory = createInventory();
		boiler = new BoilerData();
	}

	protected SmartFluidTank createInventory() {
		return new SmartFluidTank(getCapacityMultiplier(), this::onFluidStackChanged);
	}

	@Override
	public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
	}

	public static int getCapacityMultiplier() {
		return AllConfigs.server().fluids.fluidTankCapacity.get() * 1000;
	}

	public static int getMaxHeight() {
		return AllConfigs.server().fluids.fluidTankMaxHeight.get();
	}

	public int getMaxWidth() {
		return MAX_SIZE;
	}

	public int getMaxLength(Direction.Axis longAxis, int width) {
		return longAxis == Direction.Axis.Y ? getMaxHeight() : getMaxWidth();
	}

	public int getTankSize(int tank) {
		return getCapacityMultiplier();
	}

	public boolean isController() {
		return controller == null || controller.equals(worldPosition);
	}

	public FluidTankBlockEntity getControllerBE() {
		if (isController())
			return this;
		// A part with no level gives null here. Create's method returns the part itself in that
		// case.
		return level != null && level.getBlockEntity(controller) instanceof FluidTankBlockEntity be ? be : null;
	}

	public SmartFluidTank getTankInventory() { return tankInventory; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public int getTotalTankSize() { return width * width * height; }
	public LerpedFloat getFluidLevel() { return fluidLevel; }
	public void setFluidLevel(LerpedFloat fluidLevel) { this.fluidLevel = fluidLevel; }

	public float getFillState() {
		return tankInventory.getCapacity() == 0 ? 0 : (float) tankInventory.getFluidAmount() / tankInventory.getCapacity();
	}

	public void applyFluidTankSize(int blocks) {
		tankInventory.setCapacity(blocks * getCapacityMultiplier());
		int overflow = tankInventory.getFluidAmount() - tankInventory.getCapacity();
		if (overflow > 0)
			tankInventory.drain(overflow, IFluidHandler.FluidAction.EXECUTE);
		forceFluidLevelUpdate = true;
	}

	/** Every block of the tank takes the light of the new fluid. */
	protected void onFluidStackChanged(FluidStack newFluidStack) {
		if (!hasLevel())
			return;
		int light = (int) (newFluidStack.getFluid().getFluidType().getLightLevel(newFluidStack) / 1.2f);
		boolean reversed = newFluidStack.getFluid().getFluidType().isLighterThanAir();
		// Rows up to the fluid's surface are lit, counted from the top for a lighter-than-air fluid.
		int litRows = (int) (getFillState() * height) + 1;
		for (BlockPos pos : box(worldPosition, width, height)) {
			int row = pos.getY() - worldPosition.getY();
			// Rows above the surface get 0 here. Create gives them 1 whenever the fluid gives off
			// any light at all.
			if (level.getBlockEntity(pos) instanceof FluidTankBlockEntity part)
				part.luminosity = (reversed ? height - row <= litRows : row < litRows) ? light : 0;
		}
		if (!level.isClientSide) {
			setChanged();
			sendData();
		}
	}

	public void toggleWindows() {
		FluidTankBlockEntity be = getControllerBE();
		if (be == null || be.boiler.isActive())
			return;
		be.setWindows(!be.window);
	}

	/** Plain shell blocks, or windows: all round on a single column, a corner each on 2 wide, the side middles wider. */
	public void setWindows(boolean window) {
		this.window = window;
		for (BlockPos pos : box(worldPosition, width, height)) {
			int x = pos.getX() - worldPosition.getX(), z = pos.getZ() - worldPosition.getZ();
			BlockState state = level.getBlockState(pos);
			if (!FluidTankBlock.isTank(state))
				continue;
			FluidTankBlock.Shape shape = FluidTankBlock.Shape.PLAIN;
			if (window && width == 1)
				shape = FluidTankBlock.Shape.WINDOW;
			else if (window && width == 2)
				shape = x == 0 ? (z == 0 ? FluidTankBlock.Shape.WINDOW_NW : FluidTankBlock.Shape.WINDOW_SW)
						: (z == 0 ? FluidTankBlock.Shape.WINDOW_NE : FluidTankBlock.Shape.WINDOW_SE);
			else if (window && (x == 0 || x == width - 1) != (z == 0 || z == width - 1))
				shape = FluidTankBlock.Shape.WINDOW;
			if (state.getValue(FluidTankBlock.SHAPE) != shape)
				level.setBlock(pos, state.setValue(FluidTankBlock.SHAPE, shape), 22);
		}
		sendData();
	}

	public void removeController(boolean keepFluids) {
		// Without keepFluids this stub drops all the fluid, where Create shrinks the tank to one
		// block and keeps what fits. The boiler data is also left as it was, which Create clears.
		if (!keepFluids)
			tankInventory.setFluid(FluidStack.EMPTY);
		controller = null;
		width = 1;
		height = 1;
		setChanged();
	}

	public Object getExtraData() {
		return window;
	}

	public Object modifyExtraData(Object data) {
		return data instanceof Boolean windows ? windows || window : data;
	}

	public void setExtraData(Object data) {
		if (data instanceof Boolean windows)
			window = windows;
	}

	public void updateBoilerState() {
		if (!isController())
			return;
		boolean wasBoiler = boiler.isActive();
		boiler.evaluate(this);
		if (boiler.isActive() && !wasBoiler)
			setWindows(false);
		boiler.updateTemperature(this);
		notifyUpdate();
	}

	protected void updateConnectivity() {
		formMultiblocks(level, worldPosition, FluidStack.EMPTY, null);
	}

	@Override
	protected void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
		if (!isController())
			compound.put("Controller", NbtUtils.writeBlockPos(controller));
		if (isController()) {
			compound.putBoolean("Window", window);
			compound.put("TankContent", tankInventory.writeToNBT(registries, new CompoundTag()));
			compound.putInt("Size", width);
			compound.putInt("Height", height);
			compound.put("Boiler", boiler.write());
		}
		compound.putInt("Luminosity", luminosity);
		super.write(compound, registries, clientPacket);
	}

	@Override
	protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
		super.read(compound, registries, clientPacket);
		controller = compound.contains("Controller") ? NbtUtils.readBlockPos(compound.getCompound("Controller")) : null;
		luminosity = compound.getInt("Luminosity");
		if (isController()) {
			window = compound.getBoolean("Window");
			width = compound.getInt("Size");
			height = compound.getInt("Height");
			tankInventory.setCapacity(getTotalTankSize() * getCapacityMultiplier());
			tankInventory.readFromNBT(registries, compound.getCompound("TankContent"));
			boiler.read(compound.getCompound("Boiler"), getTotalTankSize());
		}
	}

	/** What a schematic keeps: the shape of the tank, not its fluid. */
	@Override
	public void writeSafe(CompoundTag compound, HolderLookup.Provider registries) {
		if (isController()) {
			compound.putBoolean("Window", window);
			compound.putInt("Size", width);
			compound.putInt("Height", height);
		} else
			compound.put("Controller", NbtUtils.writeBlockPos(controller));
	}

	@Override
	public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
		FluidTankBlockEntity be = getControllerBE();
		if (be == null)
			return false;
		if (be.boiler.addToGoggleTooltip(tooltip, isPlayerSneaking, be.getTotalTankSize()))
			return true;
		CreateLang.translate("gui.goggles.fluid_container").forGoggles(tooltip);
		FluidStack fluid = be.tankInventory.getFluid();
		if (!fluid.isEmpty())
			CreateLang.fluidName(fluid).style(ChatFormatting.GRAY).forGoggles(tooltip, 1);
		CreateLang.builder().text(fluid.getAmount() + " / " + be.tankInventory.getCapacity() + " mB").style(ChatFormatting.GOLD).forGoggles(tooltip, 1);
		return true;
	}

	static List<BlockPos> box(BlockPos origin, int width, int height) {
		List<BlockPos> positions = new ArrayList<>();
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				for (int z = 0; z < width; z++)
					positions.add(origin.offset(x, y, z));
		return positions;
	}

	/** Re-forms the tanks that the blocks of a removed part's tank still make. */
	static void splitAfterRemoval(FluidTankBlockEntity oldController, BlockPos removed) {
		Level level = oldController.level;
		boolean controllerGone = oldController.worldPosition.equals(removed);
		FluidStack carried = controllerGone ? oldController.tankInventory.getFluid() : FluidStack.EMPTY;
		Object extra = controllerGone ? oldController.getExtraData() : null;
		Set<BlockPos> done = new HashSet<>();
		for (BlockPos pos : box(oldController.worldPosition, oldController.width, oldController.height)) {
			if (pos.equals(removed) || done.contains(pos) || !(level.getBlockEntity(pos) instanceof FluidTankBlockEntity))
				continue;
			done.addAll(formMultiblocks(level, pos, carried, extra));
			carried = FluidStack.EMPTY;
		}
	}

	/**
	 * Dissolves every tank connected to start that is made of the same block, then forms tanks again from
	 * the lowest, north-west-most free block: the widest full square within getMaxWidth, as high as its
	 * layers stay full within getMaxLength. The first new tank takes the fluid, every new tank the merged
	 * extra data. Returns the positions of the group.
	 */
	static Set<BlockPos> formMultiblocks(Level level, BlockPos start, FluidStack carried, Object carriedExtra) {
		Block block = level.getBlockState(start).getBlock();
		Set<BlockPos> group = new HashSet<>();
		Deque<BlockPos> queue = new ArrayDeque<>(List.of(start));
		group.add(start);
		while (!queue.isEmpty()) {
			BlockPos pos = queue.poll();
			for (Direction d : Direction.values()) {
				BlockPos next = pos.relative(d);
				if (level.getBlockState(next).is(block) && level.getBlockEntity(next) instanceof FluidTankBlockEntity && group.add(next))
					queue.add(next);
			}
		}

		FluidStack fluid = carried;
		Object extra = carriedExtra;
		for (BlockPos pos : group) {
			FluidTankBlockEntity be = (FluidTankBlockEntity) level.getBlockEntity(pos);
			if (!be.isController())
				continue;
			FluidStack held = be.tankInventory.getFluid();
			if (fluid.isEmpty())
				fluid = held;
			else if (!held.isEmpty() && FluidStack.isSameFluidSameComponents(fluid, held))
				fluid.grow(held.getAmount());
			extra = extra == null ? be.getExtraData() : be.modifyExtraData(extra);
			be.tankInventory.setFluid(FluidStack.EMPTY);
			be.removeController(true);
		}

		TreeSet<BlockPos> remaining = new TreeSet<>(Comparator.comparingInt(BlockPos::getY)
				.thenComparingInt(BlockPos::getX).thenComparingInt(BlockPos::getZ));
		remaining.addAll(group);
		List<FluidTankBlockEntity> controllers = new ArrayList<>();
		while (!remaining.isEmpty()) {
			BlockPos origin = remaining.first();
			FluidTankBlockEntity controller = (FluidTankBlockEntity) level.getBlockEntity(origin);
			int w = 1;
			while (w < controller.getMaxWidth() && remaining.containsAll(box(origin, w + 1, 1)))
				w++;
			int h = 1;
			while (h < controller.getMaxLength(Direction.Axis.Y, w) && remaining.containsAll(box(origin.offset(0, h, 0), w, 1)))
				h++;
			for (BlockPos pos : box(origin, w, h)) {
				remaining.remove(pos);
				((FluidTankBlockEntity) level.getBlockEntity(pos)).controller = origin;
			}
			controller.width = w;
			controller.height = h;
			controllers.add(controller);
		}

		for (FluidTankBlockEntity controller : controllers) {
			if (extra != null)
				controller.setExtraData(extra);
			// All the fluid goes to the first new tank, and its applyFluidTankSize then drains
			// whatever does not fit. Create's split instead hands the fluid to the separated
			// parts, one block's capacity at a time.
			if (controller == controllers.get(0) && !fluid.isEmpty())
				controller.tankInventory.setFluid(fluid);
			controller.applyFluidTankSize(controller.getTotalTankSize());
			controller.setWindows(controller.window);
			controller.updateBoilerState();
		}
		return group;
	}
}
